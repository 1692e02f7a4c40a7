/*
 * Holds table and column names for a SQLite database as string constants, with one nested class
 * for each table: champions, skins, summoner icons, ward skins and achievements. Each nested class
 * implements BaseColumns, which adds the standard _ID and _COUNT column names to the ones listed
 * here.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.provider.BaseColumns;

public final class SQLGetter {

    /**
     * Fragments for writing column definitions. The leading space lets TEXT_TYPE follow a column
     * name directly.
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /* Inner class that defines the table contents */
    public static abstract class Champions implements BaseColumns {
        public static final String TABLE_NAME = "Champions";
        public static final String COLUMN_NAME_ID = "ID";
        public static final String COLUMN_NAME_RP = "RP";
        public static final String COLUMN_NAME_DISENCHANT = "Disenchant";
        public static final String COLUMN_NAME_PERCENTAGE = "Percentage";
    }

    /* Inner class that defines the table contents */
    public static abstract class Skins implements BaseColumns {
        public static final String TABLE_NAME = "Skins";
        public static final String COLUMN_NAME_ID = "ID";
        public static final String COLUMN_NAME_RP = "RP";
        public static final String COLUMN_NAME_DISENCHANT = "Disenchant";
        public static final String COLUMN_NAME_PERCENTAGE = "Percentage";
        /**
         * Among the four item tables, only Skins has a Type column on top of ID, RP, Disenchant
         * and Percentage.
         */
        public static final String COLUMN_NAME_TYPE = "Type";
    }

    /* Inner class that defines the table contents */
    public static abstract class SummonerIcons implements BaseColumns {
        public static final String TABLE_NAME = "SummonerIcons";
        public static final String COLUMN_NAME_ID = "ID";
        public static final String COLUMN_NAME_RP = "RP";
        public static final String COLUMN_NAME_DISENCHANT = "Disenchant";
        public static final String COLUMN_NAME_PERCENTAGE = "Percentage";
    }

    /* Inner class that defines the table contents */
    public static abstract class WardSkins implements BaseColumns {
        public static final String TABLE_NAME = "WardSkins";
        public static final String COLUMN_NAME_ID = "ID";
        public static final String COLUMN_NAME_RP = "RP";
        public static final String COLUMN_NAME_DISENCHANT = "Disenchant";
        public static final String COLUMN_NAME_PERCENTAGE = "Percentage";
    }

    /* Inner class that defines the table contents */
    public static abstract class Achievements implements BaseColumns {
        /**
         * Achievements shares no columns with the item tables except ID and Type.
         */
        public static final String TABLE_NAME = "Achievements";
        public static final String COLUMN_NAME_ID = "ID";
        public static final String COLUMN_NAME_TYPE = "Type";
        public static final String COLUMN_NAME_ACTION = "Action";
        public static final String COLUMN_NAME_DESCRIPTION = "Description";
    }

}
