/*
 * Starts the game and checks the main page against empty storage: all four counters read 0, a key
 * costs 125 RP and 41 achievements exist; the values are also printed to standard output.
 */
package com.zenteto.hextechclicker.hextechclicker;

import static org.junit.Assert.assertEquals;

import com.zenteto.hextechclicker.R;

import org.junit.Test;

public class StartTest extends GameTest {
    @Test
    public void startShowsTheMainPageWithWhatStorageHolds() {
        start();
        assertEquals("0", text(R.id.rpText));
        assertEquals("0", text(R.id.keyText));
        assertEquals("0", text(R.id.champEssenceText));
        assertEquals("0", text(R.id.skinEssenceText));
        assertEquals("125RP", text(R.id.keyTextView));
        assertEquals(41, MainActivity.AchievementsHandler.allAchievements.size());
        System.out.println("Main page: RP " + text(R.id.rpText) + ", keys " + text(R.id.keyText)
                + ", champion essence " + text(R.id.champEssenceText)
                + ", cosmetic essence " + text(R.id.skinEssenceText) + ", key price " + text(R.id.keyTextView));
    }
}
