/*
 * Tests saving and loading: saves on a page switch and on pause, a save file that reads back to
 * the same lines, time away taken off the shards, copying the bundled database again, and the
 * backup agent's file. Most tests change Storage, trigger a save, replace Storage with a fresh
 * instance and start or read again, so that what they check can only come from the file.
 */
package com.zenteto.hextechclicker.hextechclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.zenteto.hextechclicker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

public class SaveTest extends GameTest {
    private File saveFile() {
        // The save file sits in the databases folder under the app's data directory.
        return new File(activity.getApplicationInfo().dataDir, "databases/saveData.txt");
    }

    /** Storage as the next start of the game finds it: a new instance that reads the file. */
    private void readBack() throws Exception {
        freshStorage();
        storage().initStorage(activity);
        storage().ReadData();
    }

    @Test
    public void aPageSwitchAndPauseSaveAndTheNextStartReadsItBack() throws Exception {
        start();
        storage().rpAmt = 200;
        // Switching pages saves; readBack then finds the 200 in the file.
        click(R.id.inventoryButton);
        readBack();
        assertEquals(200, storage().rpAmt);

        storage().keyAmt = 4;
        // Pausing saves the key too; the next start begins from a fresh Storage, so both texts
        // come from the file.
        controller.pause();
        freshStorage();
        start();
        assertEquals("200", text(R.id.rpText));
        assertEquals("4", text(R.id.keyText));
    }

    @Test
    public void theSaveFileIsReadBackWhole() throws Exception {
        start();
        Storage s = storage();
        s.achievements.add(new Achievement(3, "Busy Fingers", "Tap 100 times", "Taps"));
        s.achievements.add(new Achievement(12, "Pocket Change", "Earn 100 RP", "RP"));
        s.championShards.list.add(new ChampionShard("Stone Golem", 450, 90, 0.0, 1000));
        s.skinShards.list.add(new SkinShard("Star Archer", 1820, 364, 0.6, "Legendary", 2000));
        s.summonerIconsShards.list.add(new SummonerIconShard("Blue Flame", 250, 50, 0.0, 3000));
        s.wardSkinsShards.list.add(new WardSkinShard("Lantern Ward", 640, 128, 0.0, 4000));
        s.championPermanent.list.add(new Champion("Ember Knight", 1350, 270, 0.4));
        s.skinPermanent.add(new Skin("Cosmic Knight", 3250, 650, 0.9, "Ultimate"));
        s.summonerIconPermanent.add(new SummonerIcon("Golden Leaf", 250, 50, 0.5));
        s.wardSkinPermanent.add(new WardSkin("Crystal Ward", 640, 128, 0.5));
        int value = 1;
        // Every public int field of Storage gets a different value, 1, 2, 3 and so on, so a field
        // read into the wrong place or dropped makes the second file differ.
        for (Field field : Storage.class.getFields()) {
            if (field.getType() == int.class) {
                field.setInt(s, value++);
            }
        }
        for (int i = 0; i < 8; i++) {
            s.adPlayed[i] = 100 + i;
        }
        for (int i = 0; i < 4; i++) {
            s.uPlayed[i] = 200 + i;
        }
        s.cosmeticTimedBoost = true;
        s.boost2 = true;
        // Switching pages writes the file that the rest of the test compares.
        click(R.id.profileButton);
        List<String> saved = Files.readAllLines(saveFile().toPath());

        readBack();
        assertEquals(3, storage().achievements.get(0).id);
        assertEquals(12, storage().achievements.get(1).id);
        // Saving the read-back Storage must give the same lines, which shows every value written
        // is read back.
        storage().SaveData();
        List<String> again = Files.readAllLines(saveFile().toPath());
        assertEquals(saved, again);
    }

    @Test
    public void theTimeAwayIsTakenOffTheShards() throws Exception {
        start();
        storage().championShards.list.add(new ChampionShard("Stone Golem", 450, 90, 0.0, 3600000));
        storage().skinShards.list.add(new SkinShard("Star Archer", 1820, 364, 0.6, "Legendary", 5 * 3600000));
        controller.pause();
        // Moving the saved time two hours back makes the next start take two hours off: the
        // one-hour golem is dropped and the five-hour skin shard keeps about three hours.
        storage().dateTime -= 2 * 3600000;
        storage().SaveData();

        freshStorage();
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(storage().championShards.list.isEmpty());
        long left = storage().skinShards.list.get(0).timeLeft;
        // At least the one second of ticking is gone too; the minute of slack covers time the run
        // itself takes.
        assertTrue(left <= 3 * 3600000 - 1000 && left > 3 * 3600000 - 60000);
    }

    @Test
    public void afterAPauseTheShardsCountOnLessTheTimeAway() {
        start();
        ChampionShard golem = new ChampionShard("Stone Golem", 450, 90, 0.0, 3600000);
        storage().championShards.list.add(golem);
        storage().skinShards.list.add(new SkinShard("Star Archer", 1820, 364, 0.6, "Legendary", 1000));
        controller.pause().stop();
        // Three seconds away plus the one-second tick: the 1000 ms skin shard is gone and the
        // golem has lost at least 4000 ms.
        storage().dateTime -= 3000;
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(storage().skinShards.list.isEmpty());
        assertTrue(golem.timeLeft <= 3600000 - 4000 && golem.timeLeft > 3600000 - 60000);
    }

    @Test
    public void aNewVersionCopiesTheBundledDatabaseAgain() {
        start();
        new SQLHelper(activity).getWritableDatabase().delete("Achievements", null, null);
        controller.pause();
        start();
        // Deleting the rows and restarting with the same version keeps the changed database, so no
        // achievements are loaded.
        assertEquals(0, MainActivity.AchievementsHandler.allAchievements.size());

        controller.pause();
        // With versionName set to 0.9 the next start copies the bundled database again, bringing
        // back its 41 achievements.
        storage().versionName = "0.9";
        start();
        assertEquals(41, MainActivity.AchievementsHandler.allAchievements.size());
    }

    @Test
    public void theBackupAgentBacksUpTheSaveFile() throws Exception {
        start();
        File backedUp = new File(activity.getFilesDir(), TheBackupAgent.FILENAME);
        // The agent's file name, taken under the files directory, resolves to the same save file.
        assertEquals(saveFile().getCanonicalFile(), backedUp.getCanonicalFile());
        assertTrue(backedUp.exists());
    }

    @Test
    public void withoutTheGameTheBackupAgentLeavesTheSaveFileAsItStands() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir,
                "databases/saveData.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), List.of("saved"));
        TheBackupAgent agent = Robolectric.setupBackupAgent(TheBackupAgent.class);
        ParcelFileDescriptor state = ParcelFileDescriptor.open(File.createTempFile("state", null),
                ParcelFileDescriptor.MODE_READ_WRITE);
        agent.onBackup(null, BackupDataOutputFactory.newInstance(), state);
        // Backing up and restoring with no input, without a running game, must leave the file's
        // content as it was.
        agent.onRestore(BackupDataInputBuilder.newBuilder().build(), 1, state);
        assertEquals(List.of("saved"), Files.readAllLines(file.toPath()));
    }
}
