/*
 * Robolectric tests of the shop screen: its three tabs, the eight advert buttons with their
 * rewards and cooldown labels, and the six upgrade dialogs that spend RP. Each test starts the
 * game through GameTest, opens the shop, drives it by clicks and then checks storage() and the
 * texts on screen. Cooldowns are tested by moving stored play times into the past, and the timed
 * boost by idling the main looper.
 */
package com.zenteto.hextechclicker.hextechclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteto.hextechclicker.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class ShopTest extends GameTest {
    /**
     * Listed in tab order: index i pairs with AD_LABELS[i] and with storage().adPlayed[i] in the
     * cooldown test.
     */
    private static final int[] AD_BUTTONS = {R.id.btb1, R.id.btb2, R.id.btb3, R.id.btb4, R.id.btb5, R.id.btb6, R.id.btb7, R.id.btb8};
    private static final int[] AD_LABELS = {R.id.btbt1, R.id.btbt2, R.id.btbt3, R.id.btbt4, R.id.btbt5, R.id.btbt6, R.id.btbt7, R.id.btbt8};

    private void openShop() {
        start();
        click(R.id.shopButton);
    }

    private void openUpgrades() {
        openShop();
        click(R.id.toUpgradesPg);
    }

    @Test
    public void theShopHasAdvertUpgradesAndComingSoonTabs() {
        openShop();
        assertNotNull(view(R.id.btb8));
        click(R.id.toUpgradesPg);
        assertNotNull(view(R.id.bta6));
        // With the advert buttons gone, switching tabs replaces the page rather than stacking a
        // second one on it.
        assertNull(view(R.id.btb1));
        click(R.id.toComingSoonPg);
        assertNull(view(R.id.bta1));
        // On this tab the fragment tagged shopFragment has one TextView as its whole view, so it
        // is cast and read directly.
        TextView page = (TextView) activity.getSupportFragmentManager().findFragmentByTag("shopFragment").getView();
        assertEquals("Coming soon", page.getText().toString());
        click(R.id.toAdvertPg);
        assertNotNull(view(R.id.btb1));
    }

    @Test
    public void theShopKeepsOnePageWhenItMakesItsViewAgain() {
        openShop();
        Fragment page = remakePage();
        // After its view is made again, the shop must still hold exactly one page, both as a child
        // fragment and in the container.
        assertEquals(1, page.getChildFragmentManager().getFragments().size());
        assertEquals(1, ((ViewGroup) view(R.id.shopPageContainer)).getChildCount());
        click(R.id.toUpgradesPg);
        assertEquals(1, ((ViewGroup) view(R.id.shopPageContainer)).getChildCount());
    }

    @Test
    public void eachAdButtonGivesItsRewardOnceAndShowsItsCooldown() {
        openShop();
        for (int button : AD_BUTTONS) {
            click(button);
        }
        for (int i = 0; i < 8; i++) {
            // Moving every play time 30 s back makes each label show the whole units still left,
            // one below a cooldown counted in whole minutes or hours, e.g. 19m.
            storage().adPlayed[i] -= 30000;
        }
        // Clicking the tab redraws the page, so the labels are read after the shift.
        click(R.id.toAdvertPg);
        String[] labels = {"19m", "9m", "19m", "19m", "19m", "23h", "59m", "59m"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], text(AD_LABELS[i]));
        }
        assertRewards();
        // Clicking during the cooldowns must add nothing, so the same totals are asserted again.
        for (int button : AD_BUTTONS) {
            click(button);
        }
        assertRewards();
    }

    /**
     * Totals after one reward from each advert button, counted from the zero storage a fresh start
     * gives; totalEssence is 300 champion plus 300 cosmetic essence.
     */
    private void assertRewards() {
        assertEquals(1, storage().keyAmt);
        assertEquals(65, storage().rpAmt);
        assertEquals(300, storage().championEssence);
        assertEquals(300, storage().skinEssence);
        assertEquals(600, storage().totalEssence);
        assertEquals(3, storage().freeAdShard);
        assertEquals(3, storage().freeAdEssence);
    }

    @Test
    public void theTapBoostAndTheFreeItemReachTheNextMainPageOnce() {
        openShop();
        storage().totalTaps = 100;
        Arrays.fill(MainActivity.AchievementsHandler.done, true);
        click(R.id.btb5);
        click(R.id.btb6);
        click(R.id.backButton);
        // Going back delivers the free item once, and the RP per tap pins the boost: 2 on the
        // first tap, 4 on each of the next 74, then 2 again.
        assertEquals(1, permanentItems());
        assertEquals(2, rpOfTap());
        for (int i = 0; i < 74; i++) {
            assertEquals(4, rpOfTap());
        }
        assertEquals(2, rpOfTap());

        // Reaching the main page a second time must deliver neither the item nor the boost again.
        click(R.id.backButton);
        assertEquals(1, permanentItems());
        tap();
        assertEquals(2, rpOfTap());
    }

    /**
     * RP gained by one tap, as the difference before and after it.
     */
    private int rpOfTap() {
        int before = storage().rpAmt;
        tap();
        return storage().rpAmt - before;
    }

    private int permanentItems() {
        return storage().championPermanent.list.size() + storage().skinPermanent.size()
                + storage().summonerIconPermanent.size() + storage().wardSkinPermanent.size();
    }

    /**
     * Resetting first means a null result proves this click opened no dialog, which is how the
     * cooldown tests see a closed upgrade.
     */
    private Dialog openUpgrade(int button) {
        ShadowDialog.reset();
        click(button);
        return ShadowDialog.getLatestDialog();
    }

    private String dialogText(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /**
     * watchAdBtn confirms the purchase; idle() lets work posted by the click run before anything
     * is asserted.
     */
    private void buy(int button) {
        openUpgrade(button).findViewById(R.id.watchAdBtn).performClick();
        idle();
    }

    @Test
    public void anUpgradeOpensItsDialogAndBuyingAppliesIt() {
        openUpgrades();
        storage().rpAmt = 600;
        storage().championShards.list.add(new ChampionShard("Stone Golem", 450, 90, 0.0, 1000));

        int[] buttons = {R.id.bta1, R.id.bta2, R.id.bta3, R.id.bta4, R.id.bta5, R.id.bta6};
        String[] titles = {"Extra time", "Combo tapper", "Cosmetic Essence boost", "Discount coupon", "Short Delay", "Champion Essence boost"};
        for (int i = 0; i < buttons.length; i++) {
            Dialog dialog = openUpgrade(buttons[i]);
            assertEquals(titles[i], dialogText(dialog, R.id.dialog_title));
            dialog.dismiss();
        }

        Dialog dialog = openUpgrade(R.id.bta1);
        assertEquals("Add 18 hours onto the time frame of shards", dialogText(dialog, R.id.details));
        assertNotNull(((ImageView) dialog.findViewById(R.id.upgradeImage)).getBackground());
        dialog.findViewById(R.id.watchAdBtn).performClick();
        idle();

        // Extra time cost 520 of the 600 RP and added 18 h, 18 × 3,600,000 = 64,800,000 ms, to the
        // shard's 1000 ms left.
        assertEquals(80, storage().rpAmt);
        assertEquals("80", text(R.id.rpText));
        assertEquals(1000 + 64800000, storage().championShards.list.get(0).timeLeft);
        assertTrue(!dialog.isShowing());
        assertNull(openUpgrade(R.id.bta1));
    }

    @Test
    public void aPurchaseWithTooLittleRpIsRefused() {
        openUpgrades();
        // The refusal at 749 shows the Combo tapper costs more than 749 RP; both RP and rpPer100
        // must stay unchanged.
        storage().rpAmt = 749;
        buy(R.id.bta2);
        assertEquals("Not enough RP", ShadowToast.getTextOfLatestToast());
        assertEquals(749, storage().rpAmt);
        assertEquals(0, storage().rpPer100);
    }

    @Test
    public void theComboAndTheKeyDiscountAreBoughtOnce() {
        openUpgrades();
        storage().rpAmt = 3000;
        for (int i = 0; i < 2; i++) {
            buy(R.id.bta2);
            buy(R.id.bta4);
        }
        // The second purchase of each is refused; both together cost 1500 of the 3000 RP, and the
        // key price falls from 125 to 120.
        assertEquals("Boost already purchased", ShadowToast.getTextOfLatestToast());
        assertEquals(1, storage().rpPer100);
        assertEquals(120, storage().KEYPRICE);
        assertEquals(1500, storage().rpAmt);
    }

    @Test
    public void anEssenceBoostLastsThreeMinutesAndItsCooldownADay() {
        openUpgrades();
        storage().rpAmt = 1000;
        buy(R.id.bta6);
        assertEquals("Double champion essence for 3 minutes! Please wait a day for next boost.", ShadowToast.getTextOfLatestToast());
        assertTrue(storage().championTimedBoost);
        storage().uPlayed[3] -= 30000;
        click(R.id.toUpgradesPg);
        assertEquals("23h", text(R.id.btab6));
        assertNull(openUpgrade(R.id.bta6));

        // Running the main looper for 3 minutes fires the posted end of the boost.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertTrue(!storage().championTimedBoost);
        assertEquals("Double champion essence boost has ended", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortDelayStaysClosedForFiveDays() {
        openShop();
        // 215 half-hours is 107.5 h, leaving 12.5 h of the 120 h in five days, which the label
        // shows as 12h; 13 more hours puts it past five days.
        storage().uPlayed[2] = activity.getCurrentTimeMillis() - 215 * 1800000L;
        click(R.id.toUpgradesPg);
        assertEquals("12h", text(R.id.btab5));
        assertNull(openUpgrade(R.id.bta5));
        storage().uPlayed[2] -= 13 * 3600000L;
        assertEquals("Short Delay", dialogText(openUpgrade(R.id.bta5), R.id.dialog_title));
    }
}
