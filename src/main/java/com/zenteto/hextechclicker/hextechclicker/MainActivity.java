/*
 * Runs the clicker game's single screen. A top bar of buttons swaps page fragments in one
 * container, opens the settings and help dialogs, and routes shop purchases and rewarded video ads
 * to the shared Storage singleton. Nearly all game state lives in Storage: this activity changes
 * its counters, cooldown stamps and boost flags, calls SaveData before switching pages and in
 * onPause, and redraws the rp field through setRpText. A background thread counts played minutes
 * and runs AchievementsHandler, which loads achievement rows from SQLite, pays rp when a counter
 * sits exactly on a threshold and shows a custom toast. onPause stops that thread and stamps a
 * time; onResume subtracts the elapsed time from every shard timer and starts a fresh thread, with
 * every timestamp built by the calendar-based getCurrentTimeMillis formula.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteto.hextechclicker.R;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends FragmentActivity implements MainPageFragment.MainPageCommunicate, InventoryPageFragment.InventoryPageCommunicate, ShopDialog.ShopDialogListener{

    /**
     * Fragment added by onCreate and the back button under the tag currentFragment. The inventory,
     * profile and shop buttons put their pages under the same tag without updating this field, so
     * page removal goes by tag, not by this reference.
     */
    private Fragment currentFragment;
    /**
     * Receives refreshUi after ad rewards and shop purchases. It is assigned only when the shop
     * button opens ShopPageFragment, so the callbacks that call it expect the shop page to have
     * been opened in this activity instance.
     */
    ShopListener shopListener;
    /**
     * Background ticker that adds one played minute about every 60 seconds. onResume and onPause
     * stop it with interrupt and join, and onResume replaces it, so the old ticker has ended
     * before a new one starts.
     */
    private Thread achievementsTimed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks landscape before the layout is inflated; onResume requests it again.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.main_bar);
        // Image defaults: caching on disk and in memory, exact scaling, a 300 ms fade-in, and
        // RGB_565 bitmaps, which take two bytes per pixel instead of four.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(300)).bitmapConfig(Bitmap.Config.RGB_565).build();

        // Global ImageLoader setup with a weak-reference memory cache and a disk cache of 100 *
        // 1024 * 1024 = 104857600 bytes. ImageLoader needs this init before its first display call
        // from any page.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache()).diskCacheSize(100 * 1024 * 1024).build();

        ImageLoader.getInstance().init(config);

        // Registers the app and its zones with AdColony once per activity creation; the zone
        // strings passed here are the same ones the ad methods below hand to AdColonyVideoAd.
        AdColony.configure(this, "version:1.0,store:google", "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_REWARDED_ZONE_ID", "YOUR_ADCOLONY_VIDEO_ZONE_ID");

        // Folder of the app's SQLite databases inside its private data directory.
        String path = getBaseContext().getApplicationInfo().dataDir + "/databases/";
        File file = new File(path);
        // Storage keeps its save file in this folder, which a fresh install does not have yet.
        if (!file.isDirectory()){
            file.mkdirs();
        }
        // Storage must be set up here before its versionName field is read in the check below.
        Storage.getInstance().initStorage(getApplicationContext());

        // When the installed version name differs from the one Storage holds, database.db is
        // deleted, so the next open of that path starts without the old file. getVersionName may
        // return null; TextUtils.equals treats two nulls as equal and null against text as
        // unequal.
        if (!TextUtils.equals(Storage.getInstance().versionName, getVersionName())) {
            File toDelete = new File(getBaseContext().getApplicationInfo().dataDir + "/databases/" + "database.db");
            toDelete.delete();
        }

        // Assigned only after the comparison, so the check above always sees the earlier value.
        Storage.getInstance().versionName = getVersionName();

        // Ticker: polls every 200 ms. Once more than 60000 ms have passed since the last tick, it
        // resets its mark and posts one minute of play time plus an achievement check to the UI
        // thread, so those Storage updates run on the same thread as the click handlers.
        achievementsTimed = new Thread() {
            @Override
            public void run() {

                try {

                    // Uses the same calendar count as the save timestamps, not
                    // System.currentTimeMillis.
                    long lastSave = getCurrentTimeMillis();

                    // Exits when interrupt() lands between sleeps. An interrupt during sleep
                    // throws instead and ends the loop through the catch below.
                    while (!this.isInterrupted()) {

                        Thread.sleep(200);

                        // Example: lastSave is 0 and polls come at 200, 400 and so on. At 60000
                        // the gap is not greater than 60000; the first tick comes at 60200, so
                        // ticks arrive roughly every 60.2 seconds rather than exactly every
                        // minute.
                        if (getCurrentTimeMillis() - lastSave > 60000) {

                            lastSave = getCurrentTimeMillis();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Counts minutes. The play-time achievements compare this
                                    // against 30, 60, 120, 300 and 600.
                                    Storage.getInstance().totalTimePlayed += 1;

                                    AchievementsHandler.achievementChecker(MainActivity.this);
                                }
                            });
                        }
                    }
                } catch (InterruptedException e) {
                    // Interruption is the normal stop signal from onPause and onResume, so landing
                    // here simply ends the thread.
                    e.printStackTrace();
                }

            }
        };

        // This first ticker lasts only until onResume, which interrupts, joins and replaces it.
        achievementsTimed.start();

        // Loads the achievement rows from the database and marks those already in
        // Storage.achievements as done. Storage must be initialised before this call.
        AchievementsHandler.initAchievementsHandler(MainActivity.this);

        // Create a new Fragment to be placed in the activity layout
        currentFragment = new MainPageFragment();

        // In case this activity was started with special instructions from an
        // Intent, pass the Intent's extras to the fragment as arguments
        currentFragment.setArguments(getIntent().getExtras());

        // Add the fragment to the 'mainContainer' view
        getSupportFragmentManager().beginTransaction()
                .add(R.id.mainContainer, currentFragment, "currentFragment").commit();

        // Shows rpAmt as it stands before ReadData on the next line; onResume redraws the field
        // after the save has been read.
        setRpText(Integer.toString(Storage.getInstance().rpAmt));

        // Loads saved game state into Storage. The fragment transaction above is only committed,
        // which is asynchronous, so the first page builds its views later on the main thread.
        Storage.getInstance().ReadData();

        // Top-bar buttons from main_bar. The four page buttons (back, inventory, profile, shop)
        // save Storage before swapping pages; settings and help only open dialogs.
        ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
        ImageButton inventoryButton = (ImageButton) findViewById(R.id.inventoryButton);
        ImageButton settingsButton = (ImageButton) findViewById(R.id.settingsButton);
        ImageButton helpButton = (ImageButton) findViewById(R.id.helpButton);
        ImageButton profileButton = (ImageButton) findViewById(R.id.profileButton);
        ImageButton shopButton = (ImageButton) findViewById(R.id.shopButton);

        // Returns to the main page and hands it any pending ad rewards.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Storage.getInstance().SaveData();

                // Removes whatever page is tagged currentFragment; a null result just means there
                // is nothing to remove.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("currentFragment");

                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }

                // Pending rewards for the new main page: tapBoostEnabled comes from onAdTapBoost
                // and freePermFlag from onAdRandomSkins.
                Bundle tapBoostBundle = new Bundle();
                tapBoostBundle.putBoolean("tapBoostEnabled", tapBoostEnabled);
                tapBoostBundle.putBoolean("freePermFlag", freePermFlag);
                // Each reward is handed on once.
                tapBoostEnabled = false;
                freePermFlag = false;

                // A new main page is added rather than popping the back stack, so entries pushed
                // by the other buttons stay on it.
                currentFragment = new MainPageFragment();
                currentFragment.setArguments(tapBoostBundle);

                // Place this fragment in the main activity
                getSupportFragmentManager().beginTransaction().
                        add(R.id.mainContainer, currentFragment, "currentFragment").commit();
            }
        });

        // Opens the inventory page.
        inventoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Storage.getInstance().SaveData();

                Fragment fragment = getSupportFragmentManager().findFragmentByTag("currentFragment");
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }

                // The remove above is committed as its own transaction before this one. replace
                // then clears anything else in mainContainer, and addToBackStack lets the system
                // Back key undo this replace.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                // Replace whatever is in the mainContainer view with this fragment,
                // and add the transaction to the back stack
                transaction.replace(R.id.mainContainer, new InventoryPageFragment(), "currentFragment");
                transaction.addToBackStack(null);

// Commit the transaction
                transaction.commit();
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               SettingsDialogFragment settingsDialogFragment = new SettingsDialogFragment();

               // Settings and help use the platform fragment manager, not the support one used for
               // pages, so they are never found under the currentFragment tag.
               settingsDialogFragment.show(getFragmentManager(), "SettingsDialogFragment");
           }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               HelpDialogFragment helpFragmentDialogFragment = new HelpDialogFragment();

               helpFragmentDialogFragment.show(getFragmentManager(), "HelpDialogFragment");
           }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Storage.getInstance().SaveData();

                Fragment fragment = getSupportFragmentManager().findFragmentByTag("currentFragment");
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }

                // Same save, remove and replace sequence as the inventory button, here showing
                // AchievementsPageFragment.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                // Replace whatever is in the mainContainer view with this fragment,
                // and add the transaction to the back stack
                transaction.replace(R.id.mainContainer, new AchievementsPageFragment(), "currentFragment");
                transaction.addToBackStack(null);

// Commit the transaction
                transaction.commit();
            }
        });

        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Kept in a local so it can be assigned to shopListener after the transaction is
                // queued.
                ShopPageFragment shopPageFragment = new ShopPageFragment();

                Storage.getInstance().SaveData();

                Fragment fragment = getSupportFragmentManager().findFragmentByTag("currentFragment");
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                // Replace whatever is in the mainContainer view with this fragment,
                // and add the transaction to the back stack
                transaction.replace(R.id.mainContainer, shopPageFragment, "currentFragment");
                transaction.addToBackStack(null);

// Commit the transaction
                transaction.commit();

                // From here on this shop page receives refreshUi from the ad and upgrade
                // callbacks. It is replaced only when the shop button is pressed again.
                shopListener = shopPageFragment;
            }
        });

    }

    /**
     * Looks up the versionName of this app's package in PackageManager, taking the package from a
     * ComponentName built on the application context's class. Returns null when the lookup throws
     * NameNotFoundException.
     */
    public String getVersionName() {
        String versionName = null;
        try {
            ComponentName comp = new ComponentName(getApplicationContext(), getApplicationContext().getClass());
            PackageInfo pinfo = getApplicationContext().getPackageManager().getPackageInfo(comp.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Saves nothing and does not call the base implementation, so the bundle stays empty and no
     * fragment or view state is restored from it on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void setRpText(String rp) {

        EditText rpText = (EditText) findViewById(R.id.rpText);
        rpText.setText(rp);
    }

    @Override
    public void showAd() {

        AdColonyVideoAd ad = new AdColonyVideoAd("YOUR_ADCOLONY_VIDEO_ZONE_ID");
        ad.show();
    }

    @Override
    public void showAdRp() {

        AdColonyAdListener adListener = new AdColonyAdListener() {
            @Override
            public void onAdColonyAdStarted(AdColonyAd adColonyAd) {

            }

            @Override
            public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
                // shown() and notShown() are tested separately. When an ad fails, adPlayed[1] is
                // cleared to 0, which makes onAdRp treat the 10-minute wait as already over.
                if (adColonyAd.shown()) {
                    Storage.getInstance().rpAmt += 65;

                    Toast.makeText(getApplicationContext(), "65 free rp! Please wait 10 minutes for next boost", Toast.LENGTH_SHORT).show();

                    Storage.getInstance().adPlayed[1] = getCurrentTimeMillis();
                }

                if (adColonyAd.notShown()) {
                    Toast.makeText(getApplicationContext(), "Sorry, but there are no ads available at this time.", Toast.LENGTH_SHORT).show();

                    Storage.getInstance().adPlayed[1] = 0;
                }
            }
        };

        AdColonyVideoAd ad = new AdColonyVideoAd("YOUR_ADCOLONY_REWARDED_ZONE_ID");
        ad.withListener(adListener);
        ad.show();
    }

    @Override
    protected void onResume() {
        // Resume sequence: credit elapsed time to the shard timers, resume AdColony, redraw rp and
        // restart the ticker. It reads the dateTime left by the last onPause, or whatever Storage
        // held before the first one.
        super.onResume();

        Calendar now = Calendar.getInstance();

        // The same calendar-based count as getCurrentTimeMillis, computed inline.
        long milliseconds = now.get(Calendar.YEAR) * 1;
        milliseconds = milliseconds * 365 + now.get(Calendar.DAY_OF_YEAR);
        milliseconds = milliseconds * 24 + now.get(Calendar.HOUR_OF_DAY);
        milliseconds = milliseconds * 60 + now.get(Calendar.MINUTE);
        milliseconds = milliseconds * 60 + now.get(Calendar.SECOND);
        milliseconds = milliseconds * 1000 + now.get(Calendar.MILLISECOND);

        // start() is called on each shard group before its timers are reduced below.
        Storage.getInstance().championShards.start();
        Storage.getInstance().skinShards.start();
        Storage.getInstance().wardSkinsShards.start();
        Storage.getInstance().summonerIconsShards.start();

        // Read only after ReadData() in onCreate and the shard start() calls. Every shard timer is
        // then reduced by the time elapsed since the last onPause.
        Storage.DELTATIME = milliseconds - Storage.getInstance().dateTime;

        // Becomes the base for the next DELTATIME; onPause overwrites it with the pause time.
        Storage.getInstance().dateTime = milliseconds;

        // Example: paused at 10:00:00.000 and resumed at 10:05:30.250 on the same day gives a
        // DELTATIME of 330250 ms, and every champion, icon, skin and ward shard timer drops by
        // that amount.
        for (int i = 0; i < Storage.getInstance().championShards.list.size(); ++i) {
            Storage.getInstance().championShards.list.get(i).decrementTime(Storage.DELTATIME);
        }

        for (int i = 0; i < Storage.getInstance().summonerIconsShards.list.size(); ++i) {
            Storage.getInstance().summonerIconsShards.list.get(i).decrementTime(Storage.DELTATIME);
        }

        for (int i = 0; i < Storage.getInstance().skinShards.list.size(); ++i) {
            Storage.getInstance().skinShards.list.get(i).decrementTime(Storage.DELTATIME);
        }

        for (int i = 0; i < Storage.getInstance().wardSkinsShards.list.size(); ++i) {
            Storage.getInstance().wardSkinsShards.list.get(i).decrementTime(Storage.DELTATIME);
        }

        AdColony.resume(this);

        // Redraws rp from Storage, replacing the value shown in onCreate before ReadData ran.
        setRpText(Integer.toString(Storage.getInstance().rpAmt));

        // Stops the ticker left by onCreate or an earlier resume. join waits until it has ended,
        // so two tickers never run together; the extra 21 ms sleep then briefly blocks the UI
        // thread before the new ticker starts.
        achievementsTimed.interrupt();

        try {
            achievementsTimed.join();
            Thread.sleep(21);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // New ticker with the same logic as the one in onCreate. Its lastSave starts now, so the
        // seconds of a partial minute before the pause are not carried over.
        achievementsTimed = new Thread() {
            @Override
            public void run() {

                try {

                    long lastSave = getCurrentTimeMillis();

                    while (!this.isInterrupted()) {

                        Thread.sleep(200);

                        if (getCurrentTimeMillis() - lastSave > 60000) {

                            lastSave = getCurrentTimeMillis();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Storage.getInstance().totalTimePlayed += 1;

                                    AchievementsHandler.achievementChecker(MainActivity.this);
                                }
                            });
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        };

        achievementsTimed.start();

        // Requests landscape again on every resume.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }

    @Override
    protected void onPause() {
        // Pause order: pause AdColony, stop the ticker so it posts no more play-time updates,
        // stamp dateTime, save, then call finish() on each shard group.
        super.onPause();

        AdColony.pause();

        // join blocks the UI thread until the ticker's current 200 ms sleep is interrupted and the
        // thread exits.
        try {
            achievementsTimed.interrupt();
            achievementsTimed.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Calendar now = Calendar.getInstance();

        long milliseconds = now.get(Calendar.YEAR) * 1;
        milliseconds = milliseconds * 365 + now.get(Calendar.DAY_OF_YEAR);
        milliseconds = milliseconds * 24 + now.get(Calendar.HOUR_OF_DAY);
        milliseconds = milliseconds * 60 + now.get(Calendar.MINUTE);
        milliseconds = milliseconds * 60 + now.get(Calendar.SECOND);
        milliseconds = milliseconds * 1000 + now.get(Calendar.MILLISECOND);

        // Next onResume subtracts this value to find DELTATIME. SaveData() must therefore follow
        // this assignment.
        Storage.getInstance().dateTime = milliseconds;

        Storage.getInstance().SaveData();

        // finish() on each shard group is the counterpart of the start() calls in onResume.
        Storage.getInstance().championShards.finish();
        Storage.getInstance().skinShards.finish();
        Storage.getInstance().wardSkinsShards.finish();
        Storage.getInstance().summonerIconsShards.finish();
    }

    /**
     * Builds a millisecond count from local calendar fields: years times 365 days, plus day of
     * year, hours, minutes, seconds and milliseconds. It is not epoch time, and only differences
     * between such values matter; the cooldown stamps in adPlayed and uPlayed are built with it.
     * Example: from 10:00:00.000 to 10:01:00.500 on the same day, the result grows by 60000 + 500
     * = 60500.
     */
    public long getCurrentTimeMillis() {
        Calendar now = Calendar.getInstance();

        // The year is an int here and is widened to long on assignment. Every later multiplication
        // uses the long milliseconds, so none of them is limited to int range.
        long milliseconds = now.get(Calendar.YEAR) * 1;
        milliseconds = milliseconds * 365 + now.get(Calendar.DAY_OF_YEAR);
        milliseconds = milliseconds * 24 + now.get(Calendar.HOUR_OF_DAY);
        milliseconds = milliseconds * 60 + now.get(Calendar.MINUTE);
        milliseconds = milliseconds * 60 + now.get(Calendar.SECOND);
        milliseconds = milliseconds * 1000 + now.get(Calendar.MILLISECOND);

        return milliseconds;
    }

    @Override
    public void checkAchievement() {
        AchievementsHandler.achievementChecker(this);
    }

    /**
     * Static achievement state shared by the whole process: the rows loaded from the Achievements
     * table and a done flag per id. It pays rp into Storage and draws its toast through the
     * MainActivity it is given.
     */
    public static class AchievementsHandler {
        /**
         * Filled by initAchievementsHandler; showAchievement looks ids up here, so this is null
         * until onCreate has made that call.
         */
        public static ArrayList<Achievement> allAchievements;
        /**
         * Indexed directly by achievement id, so ids must lie between 0 and 41. Flags are only
         * ever set to true, never cleared.
         */
        public static boolean[] done = new boolean[42];

        /**
         * Call once with a context before achievementChecker. It reloads the rows and syncs done
         * from Storage.
         */
        public static void initAchievementsHandler(Context context) {
            allAchievements = SQLAchievement(context);
            checkIfDone();
        }

        /**
         * Reads every row of the Achievements table (ID, Description, Action, Type) into
         * Achievement objects ordered by ID.
         */
        private static ArrayList<Achievement> SQLAchievement(Context context) {
            String[] projection = {"ID", "Description", "Action", "Type"};
            String sortOrder = "ID";
            String TABLE_NAME = "Achievements";
            Cursor c = SQLQuery(projection, sortOrder, TABLE_NAME, context);

            ArrayList<Achievement> returnVal = new ArrayList<Achievement>();

            // SQLQuery has already moved to the first row. Each pass reads the current row and then
            // advances, and an empty table gives an empty list. Rows arrive ordered by ID.
            for (int i = 0; i < c.getCount(); ++i) {
                // Columns are found by name, so their order in the projection does not matter;
                // getColumnIndexOrThrow throws if a column is missing.
                returnVal.add(new Achievement(c.getInt(c.getColumnIndexOrThrow("ID")), c.getString(c.getColumnIndexOrThrow("Description")), c.getString(c.getColumnIndexOrThrow("Action")), c.getString(c.getColumnIndexOrThrow("Type"))));
                c.moveToNext();
            }

            // The cursor is owned and closed here, not in SQLQuery.
            c.close();

            return returnVal;
        }

        /**
         * Opens the database through SQLHelper and returns a cursor over all rows of the table,
         * with no selection, grouping or having, sorted by sortOrder and already moved to the
         * first row. The caller must close the cursor.
         */
        private static Cursor SQLQuery(String projection[], String sortOrder, String TABLE_NAME, Context context) {
            SQLHelper mDbHelper = new SQLHelper(context);

            //Setting up the SQL content
            SQLiteDatabase db = mDbHelper.getWritableDatabase();

            //Setting up the return value of the query
            Cursor c = db.query(TABLE_NAME, projection, null, null, null, null, sortOrder);

            //Set the pointer to be the first row
            c.moveToFirst();

            return c;
        }

        /**
         * Marks done[id] for each achievement already stored in Storage.achievements. An id
         * outside 0 to 41 would throw ArrayIndexOutOfBoundsException.
         */
        public static void checkIfDone() {
            if (Storage.getInstance() != null) {
                for (int i = 0; i < Storage.getInstance().achievements.size(); ++i) {
                    done[Storage.getInstance().achievements.get(i).id] = true;
                }
            }
        }

        /* 1. Tap one time
         * 2. Tap 10 times
         * 3. Tap 100 times
         * 4. Tap 1K times
         * 5. Tap 10K times
         * 6. Tap 100K times
         * 7. Play for 30 minutes
         * 8. Play for 1 hour
         * 9. Play for 2 hours
         * 10. Play for 5 hours
         * 11. Play for 10 hours
         * 12. Earn 100 rp
         * 13. Earn 500 rp
         * 14. Earn 1.5k rp
         * 15. Earn 5k rp
         * 16. Earn 25k rp
         * 17. Earn 100k rp
         * 18. Open 1 chest
         * 19. Open 10 chests
         * 20. Open 100 chests
         * 21. Open 250 chests
         * 22. Open 500 chests
         * 23. Open 750 chests
         * 24. Open 900 chests
         * 30. Get 1 legendary skin
         * 31. Get 1 ultimate skin
         * 32. Get 1 permanent legendary skin
         * 33. Get 1 permanent ultimate skin
         * 34. Gain 100 essence
         * 35. Gain 200 essence
         * 36. Gain 500 essence
         * 37. Gain 1000 essence
         * 38. Gain 2000 essence
         * 39. Obtain 10 permanent skins
         * 40. Obtain 20 permanents skins
         * 41. Obtain 50 permanent skins
         */
        public static void achievementChecker(MainActivity mainActivity) {
            // Awards at most one achievement per call. The branches form one else-if chain, and a
            // branch whose threshold matches but whose done flag is set falls through to the next
            // test. Thresholds are compared with ==, so a counter must sit exactly on the value
            // when a check runs; a counter already past it does not match. checkIfDone first syncs
            // the flags, so an achievement recorded by the previous call is not paid twice.
            checkIfDone();

            // Example: totalTaps is 10, done[1] is true and done[2] is false. The first test fails
            // on its done flag and the second matches, so rpAmt and totalRp each rise by 10 and
            // achievement 2 is shown.
            if (Storage.getInstance().totalTaps == 1 && !done[1]) {
                Storage.getInstance().rpAmt += 5;
                Storage.getInstance().totalRp += 5;
                showAchievement(1, mainActivity);
            } else if (Storage.getInstance().totalTaps == 10 && !done[2]) {
                Storage.getInstance().rpAmt += 10;
                Storage.getInstance().totalRp += 10;
                showAchievement(2, mainActivity);
            } else if (Storage.getInstance().totalTaps == 100 && !done[3]) {
                Storage.getInstance().rpAmt += 100;
                Storage.getInstance().totalRp += 100;
                showAchievement(3, mainActivity);
            } else if (Storage.getInstance().totalTaps == 1000 && !done[4]) {
                Storage.getInstance().rpAmt += 500;
                Storage.getInstance().totalRp += 500;
                showAchievement(4, mainActivity);
            } else if (Storage.getInstance().totalTaps == 10000 && !done[5]) {
                Storage.getInstance().rpAmt += 2000;
                Storage.getInstance().totalRp += 2000;
                showAchievement(5, mainActivity);
            } else if (Storage.getInstance().totalTaps == 100000 && !done[6]) {
                Storage.getInstance().rpAmt += 5000;
                Storage.getInstance().totalRp += 5000;
                showAchievement(6, mainActivity);
            } else if (Storage.getInstance().totalTimePlayed == 30 && !done[7]) {
                Storage.getInstance().rpAmt += 200;
                Storage.getInstance().totalRp += 200;
                showAchievement(7, mainActivity);
            } else if (Storage.getInstance().totalTimePlayed == 60 && !done[8]) {
                Storage.getInstance().rpAmt += 300;
                Storage.getInstance().totalRp += 300;
                showAchievement(8, mainActivity);
            } else if (Storage.getInstance().totalTimePlayed == 120 && !done[9]) {
                Storage.getInstance().rpAmt += 400;
                Storage.getInstance().totalRp += 400;
                showAchievement(9, mainActivity);
            } else if (Storage.getInstance().totalTimePlayed == 300 && !done[10]) {
                Storage.getInstance().rpAmt += 500;
                Storage.getInstance().totalRp += 500;
                showAchievement(10, mainActivity);
            } else if (Storage.getInstance().totalTimePlayed == 600 && !done[11]) {
                Storage.getInstance().rpAmt += 1000;
                Storage.getInstance().totalRp += 1000;
                showAchievement(11, mainActivity);
            } else if (Storage.getInstance().totalRp == 100 && !done[12]) {
                Storage.getInstance().rpAmt += 25;
                Storage.getInstance().totalRp += 25;
                showAchievement(12, mainActivity);
            } else if (Storage.getInstance().totalRp == 500 && !done[13]) {
                Storage.getInstance().rpAmt += 100;
                Storage.getInstance().totalRp += 100;
                showAchievement(13, mainActivity);
            } else if (Storage.getInstance().totalRp == 1500 && !done[14]) {
                Storage.getInstance().rpAmt += 300;
                Storage.getInstance().totalRp += 300;
                showAchievement(14, mainActivity);
            } else if (Storage.getInstance().totalRp == 5000 && !done[15]) {
                Storage.getInstance().rpAmt += 600;
                Storage.getInstance().totalRp += 600;
                showAchievement(15, mainActivity);
            } else if (Storage.getInstance().totalRp == 25000 && !done[16]) {
                Storage.getInstance().rpAmt += 1000;
                Storage.getInstance().totalRp += 1000;
                showAchievement(16, mainActivity);
            } else if (Storage.getInstance().totalRp == 100000 && !done[17]) {
                Storage.getInstance().rpAmt += 5000;
                Storage.getInstance().totalRp += 5000;
                showAchievement(17, mainActivity);
            } else if (Storage.getInstance().chestsOpened == 1 && !done[18]) {
                Storage.getInstance().rpAmt += 50;
                Storage.getInstance().totalRp += 50;
                showAchievement(18, mainActivity);
            } else if (Storage.getInstance().chestsOpened == 10 && !done[19]) {
                Storage.getInstance().rpAmt += 125;
                Storage.getInstance().totalRp += 125;
                showAchievement(19, mainActivity);
            } else if (Storage.getInstance().chestsOpened == 100 && !done[20]) {
                Storage.getInstance().rpAmt += 500;
                Storage.getInstance().totalRp += 500;
                showAchievement(20, mainActivity);
            } else if (Storage.getInstance().chestsOpened == 250 && !done[21]) {
                Storage.getInstance().rpAmt += 800;
                Storage.getInstance().totalRp += 800;
                showAchievement(21, mainActivity);
            } else if (Storage.getInstance().chestsOpened == 500 && !done[22]) {
                Storage.getInstance().rpAmt += 1250;
                Storage.getInstance().totalRp += 1250;
                showAchievement(22, mainActivity);
            } else if (Storage.getInstance().chestsOpened == 750 && !done[23]) {
                Storage.getInstance().rpAmt += 1500;
                Storage.getInstance().totalRp += 1500;
                showAchievement(23, mainActivity);
            } else if (Storage.getInstance().chestsOpened == 900 && !done[24]) {
                Storage.getInstance().rpAmt += 2000;
                Storage.getInstance().totalRp += 2000;
                showAchievement(24, mainActivity);
            } else if (Storage.getInstance().legendarySkin == 1 && !done[30]) {
                Storage.getInstance().rpAmt += 500;
                Storage.getInstance().totalRp += 500;
                Storage.getInstance().legendarySkin += 1;
                showAchievement(30, mainActivity);
            } else if (Storage.getInstance().ultimateSkin == 1 && !done[31]) {
                Storage.getInstance().rpAmt += 1500;
                Storage.getInstance().totalRp += 1500;
                Storage.getInstance().ultimateSkin += 1;
                showAchievement(31, mainActivity);
            } else if (Storage.getInstance().totalEssence == 100 && !done[34]) {
                Storage.getInstance().rpAmt += 200;
                Storage.getInstance().totalRp += 200;
                showAchievement(34, mainActivity);
            } else if (Storage.getInstance().totalEssence == 200 && !done[35]) {
                Storage.getInstance().rpAmt += 300;
                Storage.getInstance().totalRp += 300;
                showAchievement(35, mainActivity);
            } else if (Storage.getInstance().totalEssence == 500 && !done[36]) {
                Storage.getInstance().rpAmt += 400;
                Storage.getInstance().totalRp += 400;
                showAchievement(36, mainActivity);
            } else if (Storage.getInstance().totalEssence == 1000 && !done[37]) {
                Storage.getInstance().rpAmt += 500;
                Storage.getInstance().totalRp += 500;
                showAchievement(37, mainActivity);
            } else if (Storage.getInstance().totalEssence == 2000 && !done[38]) {
                Storage.getInstance().rpAmt += 1000;
                Storage.getInstance().totalRp += 1000;
                showAchievement(38, mainActivity);
            } else if(Storage.getInstance().legendarySkinPerm == 1 && !done[32]) {
                Storage.getInstance().rpAmt += 500;
                Storage.getInstance().totalRp += 500;
                showAchievement(32, mainActivity);
                Storage.getInstance().legendarySkinPerm += 1;
            } else if(Storage.getInstance().ultimateSkinPerm == 1 && !done[33]) {
                Storage.getInstance().rpAmt += 2000;
                Storage.getInstance().totalRp += 2000;
                showAchievement(33, mainActivity);
                Storage.getInstance().ultimateSkinPerm += 1;
            } else if(Storage.getInstance().totalPermanent == 10 && !done[39]) {
                Storage.getInstance().rpAmt += 500;
                Storage.getInstance().totalRp += 500;
                showAchievement(39, mainActivity);
            } else if(Storage.getInstance().totalPermanent == 20 && !done[40]) {
                Storage.getInstance().rpAmt += 1000;
                Storage.getInstance().totalRp += 1000;
                showAchievement(40, mainActivity);
            } else if(Storage.getInstance().totalPermanent == 50 && !done[41]) {
                Storage.getInstance().rpAmt += 1500;
                Storage.getInstance().totalRp += 1500;
                showAchievement(41, mainActivity);
            }
        }

        /**
         * Records and displays one achievement. It returns at once if the id is already in
         * Storage.achievements; otherwise it copies the matching row from allAchievements into
         * Storage.achievements, so checkIfDone marks it on the next check. If no loaded row has
         * the id, nothing is recorded or shown.
         */
        public static void showAchievement(int id, MainActivity mainActivity) {
            for (int i = 0; i < Storage.getInstance().achievements.size(); ++i) {
                if (Storage.getInstance().achievements.get(i).id == id) {
                    return;
                }
            }

            for (int i = 0; i < allAchievements.size(); ++i) {
                if (allAchievements.get(i).id == id) {
                    Storage.getInstance().achievements.add(new Achievement(allAchievements.get(i).id, allAchievements.get(i).description, allAchievements.get(i).action, allAchievements.get(i).type));

                    LayoutInflater inflater = mainActivity.getLayoutInflater();
                    View layout = inflater.inflate(R.layout.achievements_toast, (ViewGroup) mainActivity.findViewById(R.id.achievements_toast_root));

                    TextView title = (TextView) layout.findViewById(R.id.achievementsTitle);
                    TextView description = (TextView) layout.findViewById(R.id.achievementsDetails);

                    ImageView imageView = (ImageView) layout.findViewById(R.id.achievementsImage);

                    // Picks the icon by name, drawable ac_<id>, for example ac_12 for achievement
                    // 12. getIdentifier returns 0 when no such drawable exists.
                    int resId = mainActivity.getResources().getIdentifier("ac_" + allAchievements.get(i).id, "drawable", mainActivity.getPackageName());

                    imageView.setImageResource(resId);

                    title.setText(allAchievements.get(i).description);
                    description.setText(allAchievements.get(i).action);

                    Toast toast = new Toast(mainActivity.getApplicationContext());
                    // The second setGravity replaces the first, so the toast appears at the
                    // bottom.
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();

                    // Redraws rp, which the caller in achievementChecker raised before calling
                    // this.
                    mainActivity.setRpText(Integer.toString(Storage.getInstance().rpAmt));
                }
            }
        }
    }

    /**
     * Rewarded ad for one key, at most once per 20 minutes measured from adPlayed[0]; presses
     * during the wait do nothing and show no message. The adPlayed slots used in this class are 0
     * keys, 1 rp, 2 champion essence, 3 cosmetic essence, 4 tap boost, 5 random skin, 6 shard
     * discount and 7 essence boost.
     */
    public void onAdKeys(View view) {

        // adPlayed[0] == 0 means no key ad has been recorded yet. The slot is seeded 10 ms past
        // a full 20-minute (1200000 ms) cooldown, so the ad opens on this first press.
        if(Storage.getInstance().adPlayed[0] == 0) {
            Storage.getInstance().adPlayed[0] = getCurrentTimeMillis() - 1200000 - 10;
        }

        // Example: the last key ad was stamped at T. A press at T + 1200000 does nothing because
        // the test is strictly greater than; a press at T + 1200001 plays an ad.
        if(getCurrentTimeMillis() - Storage.getInstance().adPlayed[0] > 1200000) {
            AdColonyAdListener adListener = new AdColonyAdListener() {
                @Override
                public void onAdColonyAdStarted(AdColonyAd adColonyAd) {

                }

                @Override
                public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
                    // Only a shown ad grants the key and restarts the wait. When notShown() is
                    // true, adPlayed[0] is left as it was, so the button stays available.
                    if (adColonyAd.shown()) {
                        Storage.getInstance().keyAmt += 1;

                        Toast.makeText(MainActivity.this, "1 free key! Please wait 20 minutes for next boost", Toast.LENGTH_SHORT).show();

                        Storage.getInstance().adPlayed[0] = getCurrentTimeMillis();

                        shopListener.refreshUi();
                    }

                    if (adColonyAd.notShown()) {
                        Toast.makeText(MainActivity.this, "Sorry, but there are no ads available at this time.", Toast.LENGTH_SHORT).show();
                    }
                }
            };

            AdColonyVideoAd ad = new AdColonyVideoAd("YOUR_ADCOLONY_REWARDED_ZONE_ID");
            ad.withListener(adListener);
            ad.show();
        }
    }

    /**
     * Same pattern as onAdKeys with a 10-minute wait (600000 ms) on adPlayed[1]; a shown ad adds
     * 65 to rpAmt. The first press seeds the slot 600010 ms in the past, so the ad opens at once.
     */
    public void onAdRp(View view) {
        if(Storage.getInstance().adPlayed[1] == 0) {
            Storage.getInstance().adPlayed[1] = getCurrentTimeMillis() - 600000 - 10;
        }

        if(getCurrentTimeMillis() - Storage.getInstance().adPlayed[1] > 600000) {
            AdColonyAdListener adListener = new AdColonyAdListener() {
                @Override
                public void onAdColonyAdStarted(AdColonyAd adColonyAd) {

                }

                @Override
                public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
                    if (adColonyAd.shown()) {
                        // Only rpAmt changes here, not totalRp, and this callback does not call
                        // setRpText; refreshUi updates the shop page instead.
                        Storage.getInstance().rpAmt += 65;

                        Toast.makeText(MainActivity.this, "65 free rp! Please wait 10 minutes for next boost", Toast.LENGTH_SHORT).show();

                        Storage.getInstance().adPlayed[1] = getCurrentTimeMillis();

                        shopListener.refreshUi();
                    }

                    if (adColonyAd.notShown()) {
                        Toast.makeText(MainActivity.this , "Sorry, but there are no ads available at this time.", Toast.LENGTH_SHORT).show();
                    }
                }
            };

            AdColonyVideoAd ad = new AdColonyVideoAd("YOUR_ADCOLONY_REWARDED_ZONE_ID");
            ad.withListener(adListener);
            ad.show();
        }
    }

    /**
     * Set by a shown tap-boost ad and handed to the next MainPageFragment by the back button,
     * which then resets it. It is a field of this activity, not of Storage.
     */
    private boolean tapBoostEnabled;

    /**
     * Tap-boost ad on adPlayed[4] with a 20-minute wait. Success only raises tapBoostEnabled; the
     * boost reaches the main page the next time the back button builds it.
     */
    public void onAdTapBoost(View view) {

        if(Storage.getInstance().adPlayed[4] == 0) {
            Storage.getInstance().adPlayed[4] = getCurrentTimeMillis() - 1200000 - 10;
        }

        if(getCurrentTimeMillis() - Storage.getInstance().adPlayed[4] > 1200000) {
            AdColonyAdListener adListener = new AdColonyAdListener() {
                @Override
                public void onAdColonyAdStarted(AdColonyAd adColonyAd) {

                }

                @Override
                public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
                    if (adColonyAd.shown()) {
                        tapBoostEnabled = true;

                        Toast.makeText(MainActivity.this, "Double taps! Please wait 20 minutes for next boost", Toast.LENGTH_SHORT).show();

                        Storage.getInstance().adPlayed[4] = getCurrentTimeMillis();

                        shopListener.refreshUi();
                    }

                    if (adColonyAd.notShown()) {
                        Toast.makeText(MainActivity.this, "Sorry, but there are no ads available at this time.", Toast.LENGTH_SHORT).show();
                    }
                }
            };

            AdColonyVideoAd ad = new AdColonyVideoAd("YOUR_ADCOLONY_REWARDED_ZONE_ID");
            ad.withListener(adListener);
            ad.show();
        }
    }

    /**
     * Champion essence ad on adPlayed[2] with a 20-minute wait. A shown ad adds 300 to
     * championEssence and totalEssence.
     */
    public void onAdChampionEssences(View view) {
        if(Storage.getInstance().adPlayed[2] == 0) {
            Storage.getInstance().adPlayed[2] = getCurrentTimeMillis() - 1200000 - 10;
        }

        if(getCurrentTimeMillis() - Storage.getInstance().adPlayed[2] > 1200000) {
            AdColonyAdListener adListener = new AdColonyAdListener() {
                @Override
                public void onAdColonyAdStarted(AdColonyAd adColonyAd) {

                }

                @Override
                public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
                    if (adColonyAd.shown()) {
                        Storage.getInstance().championEssence += 300;
                        Storage.getInstance().totalEssence += 300;

                        Toast.makeText(MainActivity.this, "300 free champion essence! Please wait 20 minutes for next boost", Toast.LENGTH_SHORT).show();

                        Storage.getInstance().adPlayed[2] = getCurrentTimeMillis();

                        // Saved at once, unlike the key and rp rewards, which wait for the next
                        // page switch or onPause.
                        Storage.getInstance().SaveData();

                        shopListener.refreshUi();

                    }

                    if (adColonyAd.notShown()) {
                        Toast.makeText(MainActivity.this, "Sorry, but there are no ads available at this time.", Toast.LENGTH_SHORT).show();
                    }
                }
            };

            AdColonyVideoAd ad = new AdColonyVideoAd("YOUR_ADCOLONY_REWARDED_ZONE_ID");
            ad.withListener(adListener);
            ad.show();
        }
    }

    /**
     * Cosmetic counterpart of onAdChampionEssences: slot adPlayed[3], a 20-minute wait, and 300
     * added to skinEssence and totalEssence.
     */
    public void onAdCosmeticEssences(View view) {
        if(Storage.getInstance().adPlayed[3] == 0) {
            Storage.getInstance().adPlayed[3] = getCurrentTimeMillis() - 1200000 - 10;
        }

        if(getCurrentTimeMillis() - Storage.getInstance().adPlayed[3] > 1200000) {
            AdColonyAdListener adListener = new AdColonyAdListener() {
                @Override
                public void onAdColonyAdStarted(AdColonyAd adColonyAd) {

                }

                @Override
                public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
                    if (adColonyAd.shown()) {
                        Storage.getInstance().skinEssence += 300;
                        Storage.getInstance().totalEssence += 300;

                        Toast.makeText(MainActivity.this, "300 free cosmetic essence! Please wait 20 minutes for next boost", Toast.LENGTH_SHORT).show();

                        Storage.getInstance().adPlayed[3] = getCurrentTimeMillis();

                        Storage.getInstance().SaveData();

                        shopListener.refreshUi();

                    }

                    if (adColonyAd.notShown()) {
                        Toast.makeText(MainActivity.this, "Sorry, but there are no ads available at this time.", Toast.LENGTH_SHORT).show();
                    }
                }
            };

            AdColonyVideoAd ad = new AdColonyVideoAd("YOUR_ADCOLONY_REWARDED_ZONE_ID");
            ad.withListener(adListener);
            ad.show();

        }
    }

    /**
     * Set by a shown random-skin ad, passed to the next MainPageFragment by the back button and
     * reset there. Like tapBoostEnabled, it belongs to this activity only.
     */
    private boolean freePermFlag;

    /**
     * Daily ad on adPlayed[5], since 86400000 ms is 24 hours. A shown ad only raises freePermFlag.
     */
    public void onAdRandomSkins(View view) {
        if(Storage.getInstance().adPlayed[5] == 0) {
            Storage.getInstance().adPlayed[5] = getCurrentTimeMillis() - 86400000 - 10;
        }

        if(getCurrentTimeMillis() - Storage.getInstance().adPlayed[5] > 86400000) {
            AdColonyAdListener adListener = new AdColonyAdListener() {
                @Override
                public void onAdColonyAdStarted(AdColonyAd adColonyAd) {
                }

                @Override
                public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
                    if (adColonyAd.shown()) {
                        freePermFlag = true;

                        Toast.makeText(MainActivity.this, "1 free permanent item! Please wait 1 day for next boost", Toast.LENGTH_SHORT).show();

                        Storage.getInstance().adPlayed[5] = getCurrentTimeMillis();

                        shopListener.refreshUi();
                    }

                    if (adColonyAd.notShown()) {
                        Toast.makeText(MainActivity.this, "Sorry, but there are no ads available at this time.", Toast.LENGTH_SHORT).show();
                    }
                }
            };

            AdColonyVideoAd ad = new AdColonyVideoAd("YOUR_ADCOLONY_REWARDED_ZONE_ID");
            ad.withListener(adListener);
            ad.show();

        }
    }

    /**
     * Hourly ad (3600000 ms) on adPlayed[6]. A shown ad sets freeAdShard to 3, replacing any
     * unused count rather than adding to it.
     */
    public void onAdOffShard(View view) {

        if(Storage.getInstance().adPlayed[6] == 0) {
            Storage.getInstance().adPlayed[6] = getCurrentTimeMillis() - 3600000 - 10;
        }

        if(getCurrentTimeMillis() - Storage.getInstance().adPlayed[6] > 3600000) {
            AdColonyAdListener adListener = new AdColonyAdListener() {
                @Override
                public void onAdColonyAdStarted(AdColonyAd adColonyAd) {
                }

                @Override
                public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
                    if (adColonyAd.shown()) {
                        Storage.getInstance().freeAdShard = 3;

                        Toast.makeText(MainActivity.this, "50% off 3 shards! Please wait 1 hour for next boost", Toast.LENGTH_SHORT).show();

                        Storage.getInstance().adPlayed[6] = getCurrentTimeMillis();

                        shopListener.refreshUi();
                    }

                    if (adColonyAd.notShown()) {
                        Toast.makeText(MainActivity.this, "Sorry, but there are no ads available at this time.", Toast.LENGTH_SHORT).show();
                    }
                }
            };

            AdColonyVideoAd ad = new AdColonyVideoAd("YOUR_ADCOLONY_REWARDED_ZONE_ID");
            ad.withListener(adListener);
            ad.show();

        }
    }

    /**
     * Hourly ad on adPlayed[7] that sets freeAdEssence to 3. This listener handles only the shown
     * case, so an ad that cannot be shown leaves the stamp unchanged and gives no message.
     */
    public void onAdOffEssence(View view) {
        if(Storage.getInstance().adPlayed[7] == 0) {
            Storage.getInstance().adPlayed[7] = getCurrentTimeMillis() - 3600000 - 10;
        }

        if(getCurrentTimeMillis() - Storage.getInstance().adPlayed[7] > 3600000) {
            AdColonyAdListener adListener = new AdColonyAdListener() {
                @Override
                public void onAdColonyAdStarted(AdColonyAd adColonyAd) {

                }

                @Override
                public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
                    if (adColonyAd.shown()) {
                        Storage.getInstance().freeAdEssence = 3;

                        Toast.makeText(MainActivity.this, "Double essence for 3 shards! Please wait 1 hour for next boost", Toast.LENGTH_SHORT).show();

                        Storage.getInstance().adPlayed[7] = getCurrentTimeMillis();

                        shopListener.refreshUi();
                    }
                }
            };

            AdColonyVideoAd ad = new AdColonyVideoAd("YOUR_ADCOLONY_REWARDED_ZONE_ID");
            ad.withListener(adListener);
            ad.show();

        }
    }

    /**
     * Applies the shop upgrade the dialog reports as num, matching the number set by the onUpgrade
     * methods: 1 adds 18 hours to every shard, 2 raises rpPer100, 3 doubles cosmetic essence for 3
     * minutes, 4 sets KEYPRICE, 5 adds 6 hours to every shard, and 6 doubles champion essence for
     * 3 minutes. Each case checks the rp price first; a refusal shows a toast, dismisses and
     * returns early, while success falls through to the shared dismiss and rp redraw at the end.
     * Prices come out of rpAmt only, never totalRp.
     */
    @Override
    public void onOpen(ShopDialog dialog, int num) {
        if(num == 1) {
            if (Storage.getInstance().rpAmt < 520) {
                Toast.makeText(MainActivity.this, "Not enough RP", Toast.LENGTH_SHORT).show();

                // Clearing uPlayed[0] on refusal keeps the 7-day gate in onUpgradeTime open, so
                // the player can retry once they have enough rp.
                Storage.getInstance().uPlayed[0] = 0;

                dialog.dismiss();

                return;
            } else {
                // Adds 64800000 ms (18 hours) to every timer in all four shard groups. Example: an
                // rpAmt of 600 passes the 520 check, every timer gains 18 hours, and rpAmt ends at
                // 80.
                for (int i = 0; i < Storage.getInstance().championShards.list.size(); ++i) {
                    Storage.getInstance().championShards.list.get(i).timeLeft += 64800000;
                }

                for (int i = 0; i < Storage.getInstance().summonerIconsShards.list.size(); ++i) {
                    Storage.getInstance().summonerIconsShards.list.get(i).timeLeft += 64800000;
                }

                for (int i = 0; i < Storage.getInstance().skinShards.list.size(); ++i) {
                    Storage.getInstance().skinShards.list.get(i).timeLeft += 64800000;
                }

                for (int i = 0; i < Storage.getInstance().wardSkinsShards.list.size(); ++i) {
                    Storage.getInstance().wardSkinsShards.list.get(i).timeLeft += 64800000;
                }

                Toast.makeText(MainActivity.this, "18 hours to each shard added! Please wait 7 days for next boost", Toast.LENGTH_SHORT).show();

                Storage.getInstance().rpAmt -= 520;

                // Starts the 7-day wait checked in onUpgradeTime.
                Storage.getInstance().uPlayed[0] = getCurrentTimeMillis();

                shopListener.refreshUi();
            }
        } else if(num == 2) {
            // Case 2 clears no uPlayed slot on refusal because it has no time gate.
            if(Storage.getInstance().rpAmt < 750) {
                Toast.makeText(MainActivity.this, "Not enough RP", Toast.LENGTH_SHORT).show();

                dialog.dismiss();

                return;
            }

            // A one-time purchase tracked by boost2 that raises rpPer100 by 1. This branch shows
            // no success toast and does not call refreshUi.
            if(Storage.getInstance().boost2 == true) {
                Toast.makeText(MainActivity.this, "Boost already purchased", Toast.LENGTH_SHORT).show();

                dialog.dismiss();

                return;
            } else {
                Storage.getInstance().boost2 = true;

                Storage.getInstance().rpPer100 += 1;

                Storage.getInstance().rpAmt -= 750;
            }
        } else if(num == 3) {
            if(Storage.getInstance().rpAmt < 650) {
                Toast.makeText(MainActivity.this, "Not enough RP", Toast.LENGTH_SHORT).show();

                dialog.dismiss();

                Storage.getInstance().uPlayed[1] = 0;

                return;
            }

            if(Storage.getInstance().cosmeticTimedBoost) {
                Toast.makeText(MainActivity.this, "Boost already active", Toast.LENGTH_SHORT).show();

                dialog.dismiss();

                Storage.getInstance().uPlayed[1] = 0;

                return;
            } else {

                // The flag stays true for 180000 ms (3 minutes), until the posted Runnable clears
                // it and shows a toast.
                Storage.getInstance().cosmeticTimedBoost = true;

                Storage.getInstance().rpAmt -= 650;

                Toast.makeText(MainActivity.this, "Double cosmetic essence for 3 minutes! Please wait a day for next boost.", Toast.LENGTH_SHORT).show();

                // The Handler runs on the main looper and nothing removes the callback, so the
                // reset runs even if the activity is paused by then.
                Handler handler = new Handler(Looper.getMainLooper());

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Storage.getInstance().cosmeticTimedBoost = false;

                        Toast.makeText(MainActivity.this, "Double cosmetic essence boost has ended", Toast.LENGTH_SHORT).show();
                    }
                }, 180000);

                // Starts the 1-day wait checked in onUpgradeCosmeticBoost.
                Storage.getInstance().uPlayed[1] = getCurrentTimeMillis();

                shopListener.refreshUi();
            }
        } else if(num == 4) {

            if (Storage.getInstance().rpAmt < 750) {
                Toast.makeText(MainActivity.this, "Not enough RP", Toast.LENGTH_SHORT).show();

                dialog.dismiss();

                return;
            }

            // A KEYPRICE of 120 is how a completed purchase is recognised, and this branch itself
            // sets that value.
            if (Storage.getInstance().KEYPRICE == 120) {
                Toast.makeText(MainActivity.this, "Boost already purchased", Toast.LENGTH_SHORT).show();

                dialog.dismiss();

                return;
            } else {

                Storage.getInstance().KEYPRICE = 120;

                Storage.getInstance().rpAmt -= 750;

                shopListener.refreshUi();

                Toast.makeText(MainActivity.this, "4% off all keys!", Toast.LENGTH_SHORT).show();
            }
        } else if(num == 5) {
            // Refusal clears uPlayed[2] so the 5-day gate in onUpgradeDelay stays open for a
            // retry.
            if (Storage.getInstance().rpAmt < 250) {
                Toast.makeText(MainActivity.this, "Not enough RP", Toast.LENGTH_SHORT).show();

                dialog.dismiss();

                Storage.getInstance().uPlayed[2] = 0;

                return;
            } else {
                // Adds 21600000 ms (6 hours) to every shard timer; uPlayed[2] then starts the
                // 5-day wait.
                for (int i = 0; i < Storage.getInstance().championShards.list.size(); ++i) {
                    Storage.getInstance().championShards.list.get(i).timeLeft += 21600000;
                }

                for (int i = 0; i < Storage.getInstance().summonerIconsShards.list.size(); ++i) {
                    Storage.getInstance().summonerIconsShards.list.get(i).timeLeft += 21600000;
                }

                for (int i = 0; i < Storage.getInstance().skinShards.list.size(); ++i) {
                    Storage.getInstance().skinShards.list.get(i).timeLeft += 21600000;
                }

                for (int i = 0; i < Storage.getInstance().wardSkinsShards.list.size(); ++i) {
                    Storage.getInstance().wardSkinsShards.list.get(i).timeLeft += 21600000;
                }

                Toast.makeText(MainActivity.this, "6 hours to each shard added! Please wait 5 days for next boost", Toast.LENGTH_SHORT).show();

                Storage.getInstance().rpAmt -= 250;

                Storage.getInstance().uPlayed[2] = getCurrentTimeMillis();

                shopListener.refreshUi();
            }
        } else if(num == 6) {
            if(Storage.getInstance().rpAmt < 500) {
                Toast.makeText(MainActivity.this, "Not enough RP", Toast.LENGTH_SHORT).show();

                dialog.dismiss();

                Storage.getInstance().uPlayed[3] = 0;

                return;
            }

            // Champion essence version of case 3: championTimedBoost stays on for 180000 ms, and
            // uPlayed[3] holds the 1-day wait.
            if(Storage.getInstance().championTimedBoost) {
                Toast.makeText(MainActivity.this, "Boost already active", Toast.LENGTH_SHORT).show();

                dialog.dismiss();

                Storage.getInstance().uPlayed[3] = 0;

                return;
            } else {
                Storage.getInstance().championTimedBoost = true;

                Storage.getInstance().rpAmt -= 500;

                Toast.makeText(MainActivity.this, "Double champion essence for 3 minutes! Please wait a day for next boost.", Toast.LENGTH_SHORT).show();

                Handler handler = new Handler(Looper.getMainLooper());

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Storage.getInstance().championTimedBoost = false;

                        Toast.makeText(MainActivity.this, "Double champion essence boost has ended", Toast.LENGTH_SHORT).show();
                    }
                }, 180000);

                Storage.getInstance().uPlayed[3] = getCurrentTimeMillis();

                shopListener.refreshUi();
            }
        }

        // Reached by every successful case and by a num outside 1 to 6, which changes nothing
        // before this point.
        dialog.dismiss();

        setRpText(Integer.toString(Storage.getInstance().rpAmt));
    }

    /**
     * Opens the confirm dialog for upgrade 1 only if it was never bought or uPlayed[0] is more
     * than 604800000 ms (7 days) old; otherwise the press does nothing. The dialog's number 1
     * matches the num == 1 case of onOpen.
     */
    public void onUpgradeTime(View view) {
        if(getCurrentTimeMillis() - Storage.getInstance().uPlayed[0] > 604800000 || Storage.getInstance().uPlayed[0] == 0) {
            ShopDialog dialogFragment = new ShopDialog();
            dialogFragment.number = 1;
            dialogFragment.show(getFragmentManager(), "ShopDialog");
        }
    }

    /**
     * Opens the dialog for upgrade 2 with no time gate; onOpen refuses it once boost2 is set.
     */
    public void onUpgradeCombo(View view) {
        ShopDialog dialogFragment = new ShopDialog();
        dialogFragment.number = 2;
        dialogFragment.show(getFragmentManager(), "ShopDialog");
    }

    /**
     * A 24-hour gate (86400000 ms) on uPlayed[1] before upgrade 3 is offered.
     */
    public void onUpgradeCosmeticBoost(View view) {
        if(getCurrentTimeMillis() - Storage.getInstance().uPlayed[1] > 86400000 || Storage.getInstance().uPlayed[1] == 0) {
            ShopDialog dialogFragment = new ShopDialog();
            dialogFragment.number = 3;
            dialogFragment.show(getFragmentManager(), "ShopDialog");
        }
    }

    /**
     * No gate here; onOpen refuses when KEYPRICE is already 120.
     */
    public void onUpgradeDiscount(View view) {
        ShopDialog dialogFragment = new ShopDialog();
        dialogFragment.number = 4;
        dialogFragment.show(getFragmentManager(), "ShopDialog");
    }

    /**
     * Offers upgrade 5 when uPlayed[2] is 0 or further back than the wait below.
     */
    public void onUpgradeDelay(View view) {
        // 432000000 ms is 5 days.
        if(getCurrentTimeMillis() - Storage.getInstance().uPlayed[2] > 432000000 || Storage.getInstance().uPlayed[2] == 0) {
            ShopDialog dialogFragment = new ShopDialog();
            dialogFragment.number = 5;
            dialogFragment.show(getFragmentManager(), "ShopDialog");
        }
    }

    /**
     * A 24-hour gate on uPlayed[3] before upgrade 6 is offered.
     */
    public void onUpgradeEssenceBoost(View view) {
        if(getCurrentTimeMillis() - Storage.getInstance().uPlayed[3] > 86400000 || Storage.getInstance().uPlayed[3] == 0) {
            ShopDialog dialogFragment = new ShopDialog();
            dialogFragment.number = 6;
            dialogFragment.show(getFragmentManager(), "ShopDialog");
        }
    }

    /**
     * Callback for the shop page. ShopPageFragment is assigned to shopListener, so it implements
     * this, and refreshUi is called after most ad rewards and shop purchases.
     */
    public interface ShopListener {
        public void refreshUi();
    }
}
