/*
 * Tests the main page: RP earned by taps and the floating text each tap adds, buying keys, opening
 * a chest, the rewarded RP ad with its wait, the video ad on taps, and that every item in the
 * bundled database has an image asset.
 */
package com.zenteto.hextechclicker.hextechclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenteto.hextechclicker.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MainPageTest extends GameTest {
    @Test
    public void tapsEarnRpShowTheFloatingTextAndEnableTheKeyButton() {
        start();
        // With these counters the next touch takes 121 RP to 124 while the floating text reads +2;
        // 124 is still below the key price of 125, and 126 after the second tap is not.
        storage().totalTaps = 1;
        storage().rpAmt = 121;
        storage().count100 = 100;
        storage().rpPer100 = 1;
        RelativeLayout root = view(R.id.main_activity_root);
        int children = root.getChildCount();

        // touchRpButton does not run the looper, so the floating text is still the root's new last
        // child; idle then removes it.
        touchRpButton();
        assertEquals(124, storage().rpAmt);
        assertEquals("124", text(R.id.rpText));
        assertFalse(view(R.id.keyButton).isEnabled());
        assertEquals("+2", ((TextView) root.getChildAt(children)).getText().toString());
        idle();
        assertEquals(children, root.getChildCount());

        tap();
        assertEquals(126, storage().rpAmt);
        assertEquals(3, storage().totalTaps);
        assertTrue(view(R.id.keyButton).isEnabled());
    }

    @Test
    public void aKeyCostsTheKeyPrice() {
        // Set before start so the page shows the key button enabled from launch; a key costs 125,
        // leaving 130 - 125 = 5.
        storage().rpAmt = 130;
        start();
        assertTrue(view(R.id.keyButton).isEnabled());
        click(R.id.keyButton);
        assertEquals(5, storage().rpAmt);
        assertEquals(1, storage().keyAmt);
        assertEquals("1", text(R.id.keyText));
        assertEquals("5", text(R.id.rpText));
        assertFalse(view(R.id.keyButton).isEnabled());
    }

    @Test
    public void aChestTakesAKeyPlaysTheVideoAndShowsTheRolledShard() throws Exception {
        start();
        // With no key the chest button does nothing.
        click(R.id.combineButton);
        assertEquals(0, storage().chestsOpened);

        storage().keyAmt = 1;
        click(R.id.combineButton);
        assertEquals(0, storage().keyAmt);
        assertEquals(1, storage().chestsOpened);
        VideoView video = view(R.id.video_view);
        assertEquals(View.VISIBLE, video.getVisibility());

        // The video does not play under Robolectric, so its completion listener is called directly
        // to move on to the rolled shard.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        idle();
        assertEquals(View.VISIBLE, view(R.id.newShardLayout).getVisibility());
        ContainerTime shard = onlyShard();
        // The new shard has the full Storage.TIME and its id as the title.
        assertEquals(Storage.TIME, shard.timeLeft);
        assertEquals(shard.id, text(R.id.newOpenTitle));
        ImageView image = view(R.id.shardImageNew);
        waitForImage(image);

        click(R.id.closeNew);
        assertEquals(View.INVISIBLE, view(R.id.newShardLayout).getVisibility());
    }

    @Test
    public void theMainPageAdGives65RpAgainTenMinutesLater() {
        start();
        click(R.id.advertRpMainPage);
        assertEquals(65, storage().rpAmt);
        assertEquals("65 free rp! Please wait 10 minutes for next boost", ShadowToast.getTextOfLatestToast());

        click(R.id.advertRpMainPage);
        assertEquals(65, storage().rpAmt);

        // Moving the time of ad 1 back by 600001 ms, one past ten minutes, makes it available
        // again, and it gives another 65.
        storage().adPlayed[1] -= 600001;
        click(R.id.advertRpMainPage);
        assertEquals(130, storage().rpAmt);
    }

    @Test
    public void every200thTapPlaysAVideoAd() {
        start();
        // Starting from this count, 199 taps bring no ad and the 200th brings exactly one.
        storage().totalTaps = 2;
        for (int i = 0; i < 199; i++) {
            tap();
        }
        assertEquals(0, videoAds());
        tap();
        assertEquals(1, videoAds());
    }

    @Test
    public void everyItemInTheBundledDatabaseHasItsImage() throws Exception {
        start();
        MainPageFragment page = (MainPageFragment) activity.getSupportFragmentManager().findFragmentByTag("currentFragment");
        SQLiteDatabase db = new SQLHelper(activity).getReadableDatabase();
        String[][] tables = {{"Champions", "Champion"}, {"Skins", "Skin"}, {"SummonerIcons", "SummonerIcon"}, {"WardSkins", "WardSkin"}};
        for (String[] table : tables) {
            // Rows come in rising Percentage, so the first row holds the smallest, which must be
            // 0.0; every ID is then turned into an asset name and opened, and open throws if the
            // image is missing.
            Cursor c = db.query(table[0], new String[]{"ID", "Percentage"}, null, null, null, null, "Percentage");
            assertTrue(c.moveToFirst());
            assertEquals(0.0, c.getDouble(1), 0.0);
            do {
                activity.getAssets().open(page.getResource(c.getString(0), table[1]) + ".jpg").close();
            } while (c.moveToNext());
            c.close();
        }
    }

    /**
     * Counts the AdColony log lines that report the video zone as shown.
     */
    private int videoAds() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdColony")) {
            if (item.msg.contains("YOUR_ADCOLONY_VIDEO_ZONE_ID shown")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Gathers all four shard lists and asserts exactly one shard among them.
     */
    private ContainerTime onlyShard() {
        List<ContainerTime> all = new ArrayList<ContainerTime>();
        all.addAll(storage().championShards.list);
        all.addAll(storage().skinShards.list);
        all.addAll(storage().summonerIconsShards.list);
        all.addAll(storage().wardSkinsShards.list);
        assertEquals(1, all.size());
        return all.get(0);
    }
}
