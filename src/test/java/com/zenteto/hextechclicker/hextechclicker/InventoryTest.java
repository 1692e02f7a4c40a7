/*
 * Tests the inventory page: how its grids order timed shards and list permanent items, the essence
 * totals it shows, and what each shard or item dialog option does to Storage. Each test fills
 * Storage after the game starts and then opens the inventory so the page reads it. The helpers
 * read a grid's adapter items and the option strings of the latest dialog, and tap options by
 * their text.
 */
package com.zenteto.hextechclicker.hextechclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

import com.zenteto.hextechclicker.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class InventoryTest extends GameTest {
    private ChampionShard golem;

    private void openInventory() throws InterruptedException {
        start();
        // The golem lasts 3600000 ms, one hour, and the skin shard 180000000 ms, fifty hours, so
        // the skin shard sorts first; the tests below expect the golem to be worth 90 essence.
        golem = new ChampionShard("Stone Golem", 450, 90, 0.0, 3600000);
        storage().championShards.list.add(golem);
        storage().skinShards.list.add(new SkinShard("Star Archer", 1820, 364, 0.6, "Legendary", 180000000));
        storage().championPermanent.list.add(new Champion("Ember Knight", 1350, 270, 0.4));
        storage().championEssence = 100;
        storage().skinEssence = 200;
        showInventory();
    }

    private void showInventory() throws InterruptedException {
        click(R.id.inventoryButton);
        // The page fills its grids again from a thread after 100 ms.
        Thread.sleep(200);
        // idle then runs on the main looper what the refill thread posted.
        idle();
    }

    private GridView grid(int container) {
        // Assumes the grid is the container's first child.
        return (GridView) ((ViewGroup) activity.findViewById(container)).getChildAt(0);
    }

    private List<Object> items(int container) {
        Adapter adapter = grid(container).getAdapter();
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private List<Object> openItem(int container, int position) {
        ShadowDialog.reset();
        // The click goes through the grid's listener with no item view, using the position as the
        // id too; the reset above makes the dialog read below the one this click opens.
        grid(container).performItemClick(null, position, position);
        idle();
        Adapter options = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.shardOptions)).getAdapter();
        List<Object> values = new ArrayList<Object>();
        for (int i = 0; i < options.getCount(); i++) {
            values.add(options.getItem(i));
        }
        return values;
    }

    /** Taps an option of the open dialog; tells whether the dialog is still open then. */
    private boolean choose(Object option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = (ListView) dialog.findViewById(R.id.shardOptions);
        for (int i = 0; i < options.getCount(); i++) {
            // Every option equal to the text is clicked, so a repeated label would be tapped more
            // than once.
            if (options.getItemAtPosition(i).equals(option)) {
                options.performItemClick(null, i, i);
            }
        }
        idle();
        return dialog.isShowing();
    }

    @Test
    public void theInventoryShowsShardsLongestFirstPermanentItemsAndEssence() throws Exception {
        openInventory();
        assertEquals(List.of("s_stararcher", "c_stonegolem"), items(R.id.listContainer));
        assertEquals(List.of("c_emberknight"), items(R.id.inventoryContainer));
        assertEquals("100", text(R.id.champEssenceText));
        assertEquals("200", text(R.id.skinEssenceText));
    }

    @Test
    public void aShardOfThirtyDaysComesFirstWithItsTimeLeft() throws Exception {
        openInventory();
        // The L keeps the product in long: 30 × 86400000 is 2592000000, past the int maximum of
        // 2147483647. Thirty days outlast the skin shard's fifty hours, so the golem moves to the
        // front.
        golem.timeLeft = 30 * 86400000L;
        showInventory();
        assertEquals(List.of("c_stonegolem", "s_stararcher"), items(R.id.listContainer));
        openItem(R.id.listContainer, 0);
        assertEquals("30days 0hours 0minutes", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.timeLeftText));
    }

    @Test
    public void closingTheGameOnTheInventoryAtOnceEndsItsRefillQuietly() throws Exception {
        start();
        click(R.id.inventoryButton);
        InventoryPageFragment page = (InventoryPageFragment) activity.getSupportFragmentManager().findFragmentByTag("currentFragment");
        List<Throwable> crashes = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The refill thread's exceptions would reach the default handler rather than this test, so
        // they are collected here and the list is expected to stay empty.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            activity.finish();
            controller.pause().stop().destroy();
            page.endThread();
        } finally {
            // Restored in finally so later tests keep the original handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), crashes);
    }

    @Test
    public void aShardBecomesEssence() throws Exception {
        openInventory();
        // Position 1 is the golem, behind the longer-lived skin shard; converting adds its 90
        // essence: 100 + 90 = 190.
        openItem(R.id.listContainer, 1);
        assertFalse(choose("Convert to essence"));
        assertEquals(190, storage().championEssence);
        assertEquals(90, storage().totalEssence);
        assertEquals("190", text(R.id.champEssenceText));
        assertEquals(List.of("s_stararcher"), items(R.id.listContainer));
    }

    @Test
    public void theUpgradeIsOfferedOnlyForMoreEssenceThanTheShardIsWorth() throws Exception {
        openInventory();
        // With 90 essence, equal to the golem's 90, the upgrade is refused; 91 is the least that
        // allows it, and the upgrade then costs 90, leaving 1.
        storage().championEssence = 90;
        assertEquals(List.of("Convert to essence", "Not enough essence", "Remove"), openItem(R.id.listContainer, 1));
        // Choosing the refusal leaves the dialog open and the essence unchanged.
        assertTrue(choose("Not enough essence"));
        assertEquals(90, storage().championEssence);
        storage().championEssence = 91;
        assertEquals(List.of("Convert to essence", "Upgrade to permanent", "Remove"), openItem(R.id.listContainer, 1));
        assertFalse(choose("Upgrade to permanent"));
        assertEquals(1, storage().championEssence);
        assertEquals("1", text(R.id.champEssenceText));
        assertEquals(1, storage().totalPermanent);
        assertEquals(List.of("c_emberknight", "c_stonegolem"), items(R.id.inventoryContainer));
        assertEquals(List.of("s_stararcher"), items(R.id.listContainer));
    }

    @Test
    public void ofShardsThatShareANameOnlyOneIsUpgraded() throws Exception {
        openInventory();
        // Three golems with the same name now sit behind the skin shard; one upgrade must remove
        // just one of them, so 3 become 2 and 300 - 90 leaves 210.
        storage().championShards.list.add(new ChampionShard("Stone Golem", 450, 90, 0.0, 3600000));
        storage().championShards.list.add(new ChampionShard("Stone Golem", 450, 90, 0.0, 3600000));
        storage().championEssence = 300;
        openItem(R.id.listContainer, 1);
        assertFalse(choose("Upgrade to permanent"));
        assertEquals(210, storage().championEssence);
        assertEquals(2, storage().championShards.list.size());
        assertEquals(1, storage().totalPermanent);
    }

    @Test
    public void theShardDiscountHalvesTheUpgradeAndTheEssenceBoostsAddUp() throws Exception {
        openInventory();
        // With one shard discount the skin shard's upgrade costs half its 364, that is 182, and
        // the discount is used up.
        storage().freeAdShard = 1;
        storage().skinEssence = 365;
        openItem(R.id.listContainer, 0);
        assertFalse(choose("Upgrade to permanent"));
        assertEquals(365 - 182, storage().skinEssence);
        assertEquals(0, storage().freeAdShard);

        // The skin shard is now permanent, so position 0 is the golem. Both boosts on top of the
        // base make three times its 90: 100 + 270 = 370 champion essence, and the ad boost is used
        // up.
        storage().freeAdEssence = 1;
        storage().championTimedBoost = true;
        openItem(R.id.listContainer, 0);
        assertFalse(choose("Convert to essence"));
        assertEquals(100 + 3 * 90, storage().championEssence);
        assertEquals(3 * 90, storage().totalEssence);
        assertEquals(0, storage().freeAdEssence);
    }

    @Test
    public void aShardAndAPermanentItemCanBeRemoved() throws Exception {
        openInventory();
        openItem(R.id.listContainer, 1);
        assertFalse(choose("Remove"));
        assertEquals(List.of("s_stararcher"), items(R.id.listContainer));

        // A permanent item's dialog offers only Remove.
        assertEquals(List.of("Remove"), openItem(R.id.inventoryContainer, 0));
        assertFalse(choose("Remove"));
        assertTrue(storage().championPermanent.list.isEmpty());
        assertEquals(List.of(), items(R.id.inventoryContainer));
    }

    @Test
    public void aShardWhoseTimeRunsOutWhilePlayingLeaves() throws Exception {
        openInventory();
        golem.timeLeft = 1500;
        // idleFor runs two one-second ticks and moves the clock exactly 2000 ms: the golem goes
        // from 1500 to 500 to -500 and is dropped at the second, while the skin shard loses
        // exactly 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Storage.updateNeeded);
        assertEquals(180000000 - 2000, storage().skinShards.list.get(0).timeLeft);
        ShadowDialog.reset();
        // The grid has not been refilled yet, so position 1 still shows the golem, but tapping it
        // opens no dialog because the shard is gone from Storage.
        grid(R.id.listContainer).performItemClick(null, 1, 1);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        showInventory();
        assertEquals(List.of("s_stararcher"), items(R.id.listContainer));
    }
}
