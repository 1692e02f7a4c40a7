/*
 * Tests the profile page and achievements: the totals shown, the grid of 41 achievement images and
 * the dialog for each, the reward at a threshold, that each achievement is granted once, and play
 * time counted in minutes by a clock the test moves.
 */
package com.zenteto.hextechclicker.hextechclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenteto.hextechclicker.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends GameTest {
    /** Runs the game on a clock that a test moves on. */
    public static class ClockActivity extends MainActivity {
        /**
         * Static so the test can set it before start and move it while the activity runs.
         */
        static long offset;

        @Override
        public long getCurrentTimeMillis() {
            return super.getCurrentTimeMillis() + offset;
        }
    }

    private AchievementDialogFragment openAchievement(int viewId) {
        ShadowDialog.reset();
        activity.findViewById(viewId).performClick();
        idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("currentFragment");
        // The dialog is looked up by its tag in the fragment manager of the page's one child
        // fragment, the achievement grid.
        return (AchievementDialogFragment) page.getChildFragmentManager().getFragments().get(0)
                .getFragmentManager().findFragmentByTag("AchievementDialogFragment");
    }

    @Test
    public void theProfileShowsTheTotalsAndTheAchievementGrid() throws Exception {
        start();
        storage().totalRp = 1;
        storage().totalTaps = 2;
        storage().totalKeys = 3;
        storage().totalEssence = 4;
        storage().totalTimePlayed = 5;
        storage().achievements.add(new Achievement(3, "Busy Fingers", "Tap 100 times", "Taps"));
        click(R.id.profileButton);
        assertEquals("1", text(R.id.totalRPAmt));
        assertEquals("2", text(R.id.totalTapsAmt));
        assertEquals("3", text(R.id.totalKeysAmt));
        assertEquals("4", text(R.id.totalEssenceAmt));
        assertEquals("5", text(R.id.totalTimeAmt));
        for (int i = 1; i <= 41; i++) {
            waitForImage((ImageView) view(activity.getResources().getIdentifier("a_" + i, "id", activity.getPackageName())));
        }

        AchievementDialogFragment earned = openAchievement(R.id.a_3);
        // Earned achievement 3 uses drawable ac_3 and is enabled; unearned achievement 4 uses
        // ag_4.
        assertEquals(R.drawable.ac_3, earned.resourceId);
        assertTrue(earned.enabled);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.achievementDetails).getRootView();
        assertEquals("Busy Fingers", text(dialog, R.id.dialog_title));
        assertEquals("Tap 100 times", text(dialog, R.id.achievementDetails));
        assertEquals(R.drawable.ag_4, openAchievement(R.id.a_4).resourceId);
    }

    @Test
    public void theProfileKeepsOneGridWhenItMakesItsViewAgain() {
        start();
        click(R.id.profileButton);
        Fragment page = remakePage();
        assertEquals(1, page.getChildFragmentManager().getFragments().size());
        assertEquals(1, ((ViewGroup) view(R.id.achievementsContainerFrame)).getChildCount());
    }

    @Test
    public void reachingAThresholdGrantsRpAndShowsTheAchievement() {
        start();
        // The tap takes taps from 9 to 10 and earns 2 RP plus the threshold's 10, 12 in all.
        storage().totalTaps = 9;
        tap();
        assertEquals(12, storage().rpAmt);
        Achievement earned = storage().achievements.get(0);
        assertEquals(2, earned.id);
        assertEquals("Tapper", earned.description);
        assertEquals("Tap 10 times", earned.action);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("Tapper", text(toast, R.id.achievementsTitle));
        assertEquals("Tap 10 times", text(toast, R.id.achievementsDetails));
    }

    @Test
    public void anAchievementIsGrantedOnceAndOnlyAtItsThreshold() {
        start();
        // Passing from 10 to 11 grants nothing, so only the tap's 2 RP; each reset to 9 reaches 10
        // again, but only the first pays the extra 10: 2 + 12 + 2 = 16, with one achievement.
        storage().totalTaps = 10;
        tap();
        assertEquals(2, storage().rpAmt);
        storage().totalTaps = 9;
        tap();
        storage().totalTaps = 9;
        tap();
        assertEquals(2 + 12 + 2, storage().rpAmt);
        assertEquals(1, storage().achievements.size());
    }

    @Test
    public void playTimeCountsInMinutes() throws Exception {
        ClockActivity.offset = 0;
        start(ClockActivity.class);
        storage().totalTimePlayed = 29;
        // 61000 ms is just over a minute, taking play time from 29 to 30, which grants achievement
        // 7 and 200 RP.
        ClockActivity.offset = 61000;
        // Polls for up to 100 rounds of 50 ms, about five seconds, until the count changes.
        for (int i = 0; i < 100 && storage().totalTimePlayed == 29; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(30, storage().totalTimePlayed);
        assertEquals(200, storage().rpAmt);
        assertEquals(7, storage().achievements.get(0).id);
    }
}
