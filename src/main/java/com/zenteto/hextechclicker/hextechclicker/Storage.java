/*
 * Holds the whole game state in one shared instance and saves it to, and loads it from, a text
 * file in the app's data directory. initStorage must run first, since it sets the file path that
 * SaveData and ReadData both use. The file has ten lines in a fixed order: achievements; champion,
 * skin, summoner icon and ward skin shards; permanent champions, skins, ward skins and summoner
 * icons; then one record of counters. Records end with '|' and fields are joined by '@'. ReadData
 * tells sections apart only by line position, so both methods must keep the same order.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.app.backup.BackupManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class Storage {
    /**
     * Created when the class loads; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static Storage ourInstance = new Storage();
    /**
     * 72 hours in milliseconds: 1000 × 60 × 60 × 72 = 259,200,000, which fits in an int before it
     * is widened to long.
     */
    public static long TIME = 1000 * 60 * 60 * 72;
    public boolean hasInitialized = false;
    /**
     * Begins with a slash because it is appended directly to filePath, giving
     * dataDir/databases/saveData.txt.
     */
    private static String FILENAME = "/saveData.txt";
    /**
     * Set only by initStorage.
     */
    private String filePath;
    public static long DELTATIME ;
    public static boolean updateNeeded;

    /**
     * Each list below is written as one line by SaveData and replaced with a fresh list by
     * ReadData.
     */
    public ArrayList<Achievement> achievements = new ArrayList<Achievement>();
    public ChampionShards championShards = new ChampionShards();
    public SkinShards skinShards = new SkinShards();
    public SummonerIconShards summonerIconsShards = new SummonerIconShards();
    public WardSkinShards wardSkinsShards = new WardSkinShards();

    public int buttonPresses = 0;
    public int combineAmt = 0;
    public int keyAmt = 0;
    public int rpAmt = 0;
    public int championEssence = 0;
    public int skinEssence = 0;
    public int totalRp = 0;
    public int totalKeys = 0;
    public int totalTaps = 0;
    public int chestsOpened = 0;
    public int adViewed = 0;
    public int legendarySkin = 0;
    public int ultimateSkin = 0;
    public int totalPermanent = 0;
    public int totalEssence = 0;
    public int legendarySkinPerm = 0;
    public int ultimateSkinPerm = 0;
    public int totalTimePlayed = 0;

    public long dateTime = 0;

    public Champions championPermanent = new Champions();
    public ArrayList<Skin> skinPermanent = new ArrayList<Skin>();
    public ArrayList<SummonerIcon> summonerIconPermanent = new ArrayList<SummonerIcon>();
    public ArrayList<WardSkin> wardSkinPermanent = new ArrayList<WardSkin>();

    /**
     * Eight and four long values, all written into the counters record; adPlayed goes out in the
     * index order 1, 0, 4, 2, 3, 5, 6, 7.
     */
    public long[] adPlayed = new long[8];
    public long[] uPlayed = new long[4];
    public int freeAdShard = 0;
    public int freeAdEssence = 0;
    public int rpPer100 = 0;
    /**
     * Starts at 125 and is replaced by the saved value once ReadData reaches the counters line.
     */
    public int KEYPRICE =  125;
    public int count100 = 0;
    public boolean boost2 = false;
    public String versionName;

    public boolean championTimedBoost;
    public boolean cosmeticTimedBoost;

    public static Storage getInstance() {
        return ourInstance;
    }

    private Storage() {
    }

    public void initStorage(Context context) {
        // Set before the file check, so it is true even if creating the file fails.
        hasInitialized = true;
        // Saves live in the app's private data directory, under a databases folder.
        filePath = context.getApplicationInfo().dataDir + "/databases";

        File f = new File(filePath + FILENAME);

        // An existing file is left untouched, so earlier saves survive; an IOException from
        // createNewFile is only printed.
        if (!f.exists() || f.isDirectory()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void SaveData() {
        try {
            // Opening a PrintWriter by file name creates or truncates the file, so each save
            // rewrites everything. If the file cannot be opened, the handler below ends the
            // process.
            PrintWriter writer = new PrintWriter(filePath + FILENAME);

            for (int i = 0; i < this.achievements.size(); i++) {
                // Fields are id, id, type, description, action. ReadData skips the second id.
                writer.print(achievements.get(i).id + "@" +
                        achievements.get(i).id + "@" +
                        achievements.get(i).type + "@" +
                        achievements.get(i).description + "@" +
                        achievements.get(i).action);
                // Every record, the last one included, is followed by '|'; split in ReadData drops
                // the trailing empty piece.
                writer.print("|");
            }
            // Written even when the list is empty, because ReadData picks each section by line
            // number and a missing line would shift every later section.
            writer.println();

            for (int i = 0; i < this.championShards.list.size(); i++) {
                writer.print(championShards.list.get(i).id + "@" +
                        championShards.list.get(i).rp + "@" +
                        championShards.list.get(i).disenchant + "@" +
                        championShards.list.get(i).percentage + "@" +
                        championShards.list.get(i).timeLeft);
                writer.print("|");
            }
            writer.println();

            for (int i = 0; i < this.skinShards.list.size(); i++) {
                // Skin shards carry six fields, with type before timeLeft; ReadData takes type
                // from index 4 and time from index 5.
                writer.print(skinShards.list.get(i).id + "@" +
                        skinShards.list.get(i).rp + "@" +
                        skinShards.list.get(i).disenchant + "@" +
                        skinShards.list.get(i).percentage + "@" +
                        skinShards.list.get(i).type + "@" +
                        skinShards.list.get(i).timeLeft);
                writer.print("|");
            }
            writer.println();

            for (int i = 0; i < this.summonerIconsShards.list.size(); i++) {
                writer.print(summonerIconsShards.list.get(i).id + "@" +
                        summonerIconsShards.list.get(i).rp + "@" +
                        summonerIconsShards.list.get(i).disenchant + "@" +
                        summonerIconsShards.list.get(i).percentage + "@" +
                        summonerIconsShards.list.get(i).timeLeft);
                writer.print("|");
            }
            writer.println();

            for (int i = 0; i < this.wardSkinsShards.list.size(); i++) {
                writer.print(wardSkinsShards.list.get(i).id + "@" +
                        wardSkinsShards.list.get(i).rp + "@" +
                        wardSkinsShards.list.get(i).disenchant + "@" +
                        wardSkinsShards.list.get(i).percentage + "@" +
                        wardSkinsShards.list.get(i).timeLeft);
                writer.print("|");
            }
            writer.println();

            // Permanent items have no time field, so these records hold four fields, or five for
            // skins.
            for (int i = 0; i < this.championPermanent.list.size(); i++) {
                writer.print(championPermanent.list.get(i).id + "@" +
                        championPermanent.list.get(i).rp + "@" +
                        championPermanent.list.get(i).disenchant + "@" +
                        championPermanent.list.get(i).percentage);
                writer.print("|");
            }
            writer.println();

            for (int i = 0; i < this.skinPermanent.size(); i++) {
                writer.print(skinPermanent.get(i).id + "@" +
                        skinPermanent.get(i).rp + "@" +
                        skinPermanent.get(i).disenchant + "@" +
                        skinPermanent.get(i).percentage + "@" +
                        skinPermanent.get(i).type);
                writer.print("|");
            }
            writer.println();

            // Ward skins go before summoner icons, and ReadData expects them in that order as
            // sections 7 and 8, counting from 0.
            for (int i = 0; i < this.wardSkinPermanent.size(); i++) {
                writer.print(wardSkinPermanent.get(i).id + "@" +
                        wardSkinPermanent.get(i).rp + "@" +
                        wardSkinPermanent.get(i).disenchant + "@" +
                        wardSkinPermanent.get(i).percentage);
                writer.print("|");
            }
            writer.println();

            for (int i = 0; i < this.summonerIconPermanent.size(); i++) {
                writer.print(summonerIconPermanent.get(i).id + "@" +
                summonerIconPermanent.get(i).rp + "@" +
                summonerIconPermanent.get(i).disenchant + "@" +
                summonerIconPermanent.get(i).percentage);
                writer.print("|");
            }
            writer.println();

            // The counters record has 40 fields, indexes 0 to 39 as ReadData parses them; a new
            // field must take the same position in both methods. A null versionName is written as
            // the text null.
            writer. print( buttonPresses + "@" +
            combineAmt + "@" +
            keyAmt + "@" +
            rpAmt + "@" +
            championEssence + "@" +
            skinEssence + "@" +
            dateTime + "@" +
            totalRp + "@" +
            totalKeys + "@" +
            totalTaps + "@" +
            chestsOpened + "@" +
            adViewed + "@" +
            legendarySkin + "@" +
            ultimateSkin + "@" +
            totalPermanent + "@" +
            totalEssence + "@" +
            legendarySkinPerm + "@" +
            ultimateSkinPerm + "@" +
            totalTimePlayed + "@" +
            adPlayed[1] + "@" +
            adPlayed[0] + "@" +
            adPlayed[4] + "@" +
            adPlayed[2] + "@" +
            adPlayed[3] + "@" +
            adPlayed[5] + "@" +
            adPlayed[6] + "@" +
            adPlayed[7] + "@" +
            freeAdShard + "@" +
            freeAdEssence + "@" +
            rpPer100 + "@" +
            KEYPRICE + "@" +
            cosmeticTimedBoost + "@" +
            championTimedBoost + "@" +
            count100 + "@" +
            boost2 + "@" +
            uPlayed[0] + "@" +
            uPlayed[1] + "@" +
            uPlayed[2] + "@" +
            uPlayed[3] + "@" +
            versionName);

            // close flushes the buffered text; without it the file could be left empty or partial.
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Any write failure ends the whole app with status 0 instead of continuing unsaved.
            System.exit(0);
        }
        // Tells the platform backup service that this package's data changed, so a backup can be
        // scheduled.
        BackupManager.dataChanged("com.zenteto.hextechclicker");
    }


    public void ReadData() {
        try {
            // Opens the path set by initStorage; a missing file raises FileNotFoundException, an
            // IOException that ends the app below.
            FileReader fileReader = new FileReader(filePath + FILENAME);
            BufferedReader reader = new BufferedReader(fileReader);

            // Index of the current line, which selects the section: 0 for achievements up to 9 for
            // counters.
            int count = 0;

            // Fresh lists replace the old ones so a second load does not duplicate entries;
            // counters are overwritten only when the counters line is read.
            this.achievements = new ArrayList<Achievement>();
            this.championShards.list = new ArrayList<ChampionShard>();
            this.skinShards.list = new ArrayList<SkinShard>();
            this.summonerIconsShards.list = new ArrayList<SummonerIconShard>();
            this.wardSkinsShards.list = new ArrayList<WardSkinShard>();

            this.championPermanent.list = new ArrayList<Champion>();
            this.skinPermanent = new ArrayList<Skin>();
            this.summonerIconPermanent = new ArrayList<SummonerIcon>();
            this.wardSkinPermanent = new ArrayList<WardSkin>();

            String line;
            String[] objectData;
            while((line = reader.readLine()) != null) {
                // The pipe is escaped because split takes a regular expression, in which a bare |
                // means alternation. An empty line splits into one empty string.
                objectData = line.split("\\|");

                for(int i = 0; i < objectData.length; i++) {
                    String[] data = objectData[i].split("@");//The symbol that separates the variables

                    // Skips pieces with fewer than three fields, such as the single empty string
                    // from an empty section line.
                    if(data.length >= 3) {
                        if (count == 0) {
                            // Uses fields 0, 3, 4 and 2 in that order; field 1, the repeated id,
                            // is ignored.
                            this.achievements.add(new Achievement(Integer.parseInt(data[0]), data[3],data[4], data[2]));
                        } else if (count == 1) {
                            // Shard records parse as id, rp, disenchant, percentage and time left,
                            // the order SaveData writes.
                            this.championShards.list.add(new ChampionShard(data[0], Integer.parseInt(data[1]), Integer.parseInt(data[2]),Double.parseDouble(data[3]),Long.parseLong(data[4])));
                        } else if (count == 2) {
                            this.skinShards.list.add(new SkinShard(data[0],Integer.parseInt(data[1]), Integer.parseInt(data[2]), Double.parseDouble(data[3]),data[4], Long.parseLong(data[5])));
                        }else if (count == 3) {
                            this.summonerIconsShards.list.add(new SummonerIconShard(data[0],Integer.parseInt(data[1]), Integer.parseInt(data[2]), Double.parseDouble(data[3]), Long.parseLong(data[4])));
                        }else if (count == 4) {
                            this.wardSkinsShards.list.add(new WardSkinShard(data[0],Integer.parseInt(data[1]), Integer.parseInt(data[2]), Double.parseDouble(data[3]), Long.parseLong(data[4])));
                        }else if (count == 5) {
                            this.championPermanent.list.add(new Champion(data[0],Integer.parseInt(data[1]), Integer.parseInt(data[2]), Double.parseDouble(data[3])));
                        }else if (count == 6) {
                            this.skinPermanent.add(new Skin(data[0], Integer.parseInt(data[1]), Integer.parseInt(data[2]), Double.parseDouble(data[3]),data[4]));
                        }else if (count == 7) {
                            this.wardSkinPermanent.add(new WardSkin(data[0],Integer.parseInt(data[1]), Integer.parseInt(data[2]), Double.parseDouble(data[3])));
                        }else if (count == 8) {
                            this.summonerIconPermanent.add(new SummonerIcon(data[0],Integer.parseInt(data[1]), Integer.parseInt(data[2]), Double.parseDouble(data[3])));
                        }else if (count == 9) {

                            // Counters line: each index matches the position SaveData writes, e.g.
                            // data[6] is dateTime and data[30] is KEYPRICE.
                            this.buttonPresses =Integer.parseInt( data[0]);
                            this.combineAmt =Integer.parseInt( data[1]);
                            this.keyAmt =Integer.parseInt( data[2]);
                            this.rpAmt =Integer.parseInt( data[3]);
                            this.championEssence =Integer.parseInt( data[4]);
                            this.skinEssence =Integer.parseInt( data[5]);
                            this.dateTime =Long.parseLong( data[6]);
                            this.totalRp =Integer.parseInt( data[7]);
                            this.totalKeys =Integer.parseInt(data[8]);
                            this.totalTaps =Integer.parseInt( data[9]);
                            this.chestsOpened =Integer.parseInt( data[10]);
                            this.adViewed =Integer.parseInt( data[11]);
                            this.legendarySkin =Integer.parseInt( data[12]);
                            this.ultimateSkin =Integer.parseInt( data[13]);
                            this.totalPermanent =Integer.parseInt( data[14]);
                            this.totalEssence =Integer.parseInt( data[15]);
                            this.legendarySkinPerm =Integer.parseInt( data[16]);
                            this.ultimateSkinPerm =Integer.parseInt( data[17]);
                            this.totalTimePlayed =Integer.parseInt( data[18]);
                            // adPlayed comes back in the same shuffled order it was saved in, so
                            // data[19] holds adPlayed[1] and data[20] holds adPlayed[0].
                            this.adPlayed[1] =Long.parseLong( data[19]);
                            this.adPlayed[0] =Long.parseLong( data[20]);
                            this.adPlayed[4] =Long.parseLong( data[21]);
                            this.adPlayed[2] =Long.parseLong( data[22]);
                            this.adPlayed[3] =Long.parseLong( data[23]);
                            this.adPlayed[5] =Long.parseLong( data[24]);
                            this.adPlayed[6] =Long.parseLong( data[25]);
                            this.adPlayed[7] =Long.parseLong( data[26]);
                            this.freeAdShard =Integer.parseInt( data[27]);
                            this.freeAdEssence =Integer.parseInt( data[28]);
                            this.rpPer100 =Integer.parseInt( data[29]);
                            this.KEYPRICE =Integer.parseInt( data[30]);
                            // parseBoolean gives true only for "true" in any letter case; any
                            // other text gives false.
                            this.cosmeticTimedBoost =Boolean.parseBoolean( data[31]);
                            this.championTimedBoost =Boolean.parseBoolean(data[32]);
                            this.count100 =Integer.parseInt( data[33]);
                            this.boost2 = Boolean.parseBoolean( data[34]);
                            this.uPlayed[0] =Long.parseLong( data[35]);
                            this.uPlayed[1] =Long.parseLong( data[36]);
                            this.uPlayed[2] =Long.parseLong( data[37]);
                            this.uPlayed[3] =Long.parseLong( data[38]);
                            // A record with only 39 fields has no data[39]; the resulting
                            // ArrayIndexOutOfBoundsException is caught and versionName becomes
                            // empty.
                            try {
                                this.versionName = data[39];
                            } catch (Exception e) {
                                this.versionName = "";
                            }
                        }
                    }
                }
                // Counts every line, empty ones too, so section positions stay aligned with
                // SaveData.
                count++;
            }
            reader.close();
            fileReader.close();
        } catch(IOException e) {
            e.printStackTrace();
            // A read error ends the app, as a write error does in SaveData.
            System.exit(0);
        }
    }
}
