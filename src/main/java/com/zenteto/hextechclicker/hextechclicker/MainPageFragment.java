/*
 * Runs the clicker's main screen. Each confirmed touch on the RP button adds RP to the shared
 * Storage singleton, with a bonus every 100 taps, an ad every 200 taps and an optional double-rate
 * boost that lasts 75 taps. The key button stays enabled only while RP covers KEYPRICE. Buying a
 * key spends KEYPRICE; combining a key plays a crate video, and then randomGenerator rolls a
 * category and an item from SQLite tables, stores a shard in Storage and shows the item's asset
 * image until the close button is pressed. freePerm uses the same two-step roll to grant a
 * permanent item when the fragment's arguments ask for one, and the host activity must implement
 * MainPageCommunicate to receive the RP text, ad and achievement calls.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenteto.hextechclicker.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

/**
 * Main page fragment: tapping for RP, buying keys and opening chests.
 * Key button is disabled when the RP amount can't afford a key.
 */

public class MainPageFragment extends Fragment {

    //Fields
    private int countAd;
    /**
     * Amount added per confirmed tap: 2 normally, 4 while a tap boost runs, and set back to 2 when
     * the boost's 75 taps are used up. countAd above counts taps toward the next interstitial ad
     * and starts at 0 for each fragment instance.
     */
    private int baseRPPerTap = 2;
    /**
     * Offset handed to videoView.seekTo when the crate video is prepared. Playback starts on its
     * own only when this is 0; any other value leaves the video paused at that offset.
     */
    private int position = 0;
    /**
     * Read from the fragment arguments in onCreate. While true, the 100-tap bonus is doubled and
     * taps pay 4 RP, and the tap handler clears it once 75 taps have passed since deltaTap.
     */
    private boolean tapBoostEnabled;
    /**
     * Read from the arguments in onCreate. onCreateView clears it before calling freePerm, so a
     * later onCreateView on the same instance does not grant a second item.
     */
    private boolean freePermFlag;
    // A tap boost handed to this page lasts 75 taps from the player's taps so far.
    private int deltaTap = Storage.getInstance().totalTaps;
    /**
     * Created in onCreateView and released in onDestroyView. soundid is the handle that load
     * returned for the click sound, and play expects that handle.
     */
    private SoundPoolHelper soundPoolHelper;
    private int soundid;
    private RelativeLayout mLayout;
    //Declaring the probabilities
    public static final double COSMETICPROB = 0.96;          //At or above this the roll falls back to a ward skin
    public static final double CHAMPPROB = 0.66;             //Champion
    public static final double ICONPROB = 0.65;              //Summoner icons
    public static final double SKINPROB = 0.05;              //Skins
    public static final double WARDSKINPROB = 0.0;          //Ward skins
    /**
     * Links each floating RP text's own Animation to its TextView, so the end listener can find,
     * hide and remove that exact view. Every addRpText call loads a fresh Animation, so keys don't
     * collide.
     */
    private HashMap<Animation, TextView> map = new HashMap<>();
    /**
     * Shared by both rolls in randomGenerator and freePerm and by the placement of the floating
     * text.
     */
    private Random rn = new Random();

    /**
     * Set in onAttach to the host activity. The tap, ad and close handlers call it without a null
     * check, so they rely on the fragment being attached.
     */
    MainPageCommunicate listener;

    //Generates the ability to communicate between the host activity and this.
    public interface MainPageCommunicate {
        /**
         * setRpText receives the new RP total as a decimal string after each tap and each key
         * purchase. showAd is called every 200 taps, showAdRp when the rewarded-ad cooldown has
         * passed, and checkAchievement after each tap and on closing a revealed item.
         */
        void setRpText (String text);
        void showAd ();
        void showAdRp ();
        void checkAchievement();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments returns null when the fragment was created without a Bundle. The
        // NullPointerException from getBoolean is then caught below, and both flags default to
        // false. A Bundle that lacks either key also yields false from getBoolean.
        Bundle bundle = getArguments();
        try {
            tapBoostEnabled = bundle.getBoolean("tapBoostEnabled");
            freePermFlag = bundle.getBoolean("freePermFlag");
            Log.e("DEVLOG2", Boolean.toString(tapBoostEnabled));
        } catch (NullPointerException e) {
            tapBoostEnabled = false;
            freePermFlag = false;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.main_page, container, false);
        //Buttons and Texts
        mLayout = (RelativeLayout) v.findViewById(R.id.main_activity_root);
        // These views are final so the anonymous listeners below can capture them. showVideo and
        // finishAfterVideo receive them as parameters rather than looking them up again.
        final ImageButton rpButton = (ImageButton) v.findViewById(R.id.rpButton);
        final ImageButton keyButton = (ImageButton) v.findViewById(R.id.keyButton);
        ImageButton adButton = (ImageButton) v.findViewById(R.id.advertRpMainPage);
        final EditText keyText = (EditText) v.findViewById(R.id.keyText);
        final EditText champEssence = (EditText) v.findViewById(R.id.champEssenceText);
        final EditText cosmeticEssence = (EditText) v.findViewById(R.id.skinEssenceText);
        final ImageButton combineButton = (ImageButton) v.findViewById(R.id.combineButton);
        final VideoView videoView = (VideoView) v.findViewById(R.id.video_view);
        final RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.newShardLayout);
        final Button button = (Button) v.findViewById(R.id.closeNew);
        final ImageView image = (ImageView) v.findViewById(R.id.shardImageNew);
        final TextView text = (TextView) v.findViewById(R.id.newOpenTitle);
        final TextView keyTextView = (TextView) v.findViewById(R.id.keyTextView);


        //Initialize key, essence and key price texts
        keyText.setText(Integer.toString(Storage.getInstance().keyAmt));
        champEssence.setText(Integer.toString(Storage.getInstance().championEssence));
        cosmeticEssence.setText(Integer.toString(Storage.getInstance().skinEssence));
        keyTextView.setText(Integer.toString(Storage.getInstance().KEYPRICE) + "RP");
        // The key button starts enabled only when rpAmt is at least KEYPRICE. For example, a price
        // of 500 with 499 RP disables it. The same test is repeated after each tap and each
        // purchase.
        if (Storage.getInstance().KEYPRICE > Storage.getInstance().rpAmt) {
            keyButton.setEnabled(false);
        } else {
            keyButton.setEnabled(true);
        }

        //Handle the free permanent item
        if (freePermFlag) {
            // Cleared before freePerm runs, so only this pass grants the free item for this
            // instance.
            freePermFlag = false;
            freePerm();
        }

        //Low latency sound
        soundPoolHelper = new SoundPoolHelper(1, getActivity().getApplicationContext());
        soundid = soundPoolHelper.load(getActivity().getApplicationContext(), R.raw.rp_click, 1);

        // creates gesture detectors. used for the rp button (send a singleTap)
        final GestureDetector gestureDetector = new GestureDetector(getActivity().getApplicationContext(), new SingleTapConfirm());
        //rp button handler (on click too)
        rpButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch (View v, MotionEvent event) {
                // Only events the detector reports as handled count as a tap, and SingleTapConfirm
                // returns true from onDown. Returning true below keeps this button receiving the
                // rest of the touch gesture.
                if (gestureDetector.onTouchEvent(event)) {
                    //singleTap check
                    //Play sound
                    soundPoolHelper.play(soundid);
                    //Free RP
                    if ((Storage.getInstance().count100 == 100) && !tapBoostEnabled) {
                        // Every 100th tap pays the rpPer100 bonus on top of the tap's own RP. The
                        // counter is reset to 0 and the increment below makes it 1, so the next
                        // payout comes 100 taps later. Both the spendable rpAmt and the lifetime
                        // totalRp grow.
                        Storage.getInstance().rpAmt += Storage.getInstance().rpPer100;
                        Storage.getInstance().totalRp += Storage.getInstance().rpPer100;
                        Storage.getInstance().count100 = 0;
                    } else if ((Storage.getInstance().count100 == 100) && tapBoostEnabled) {
                        // During a boost the same bonus is doubled: for example, an rpPer100 of 10
                        // pays 20.
                        Storage.getInstance().rpAmt += Storage.getInstance().rpPer100 * 2;
                        Storage.getInstance().totalRp += Storage.getInstance().rpPer100 * 2;
                        Storage.getInstance().count100 = 0;
                    }
                    // Runs after the bonus check, so the tap that brings count100 to 100 pays
                    // nothing extra and the next tap collects the bonus.
                    Storage.getInstance().count100++;
                    //Ad Handling
                    countAd++;
                    // countAd is an instance field, so the 200-tap interval restarts with each new
                    // fragment instance. The tap that reaches 200 resets the count and asks the
                    // host for an ad.
                    if (countAd == 200) {
                        countAd = 0;
                        listener.showAd();
                    }

                    Storage.getInstance().buttonPresses++;
                    //Increase rp amount
                    Storage.getInstance().rpAmt += baseRPPerTap;
                    Storage.getInstance().totalRp += baseRPPerTap;
                    Storage.getInstance().totalTaps++;
                    // With no boost, deltaTap is kept equal to totalTaps on each tap. With a
                    // boost, deltaTap keeps the value it took when the instance was built, so the
                    // 75-tap window is measured from then.
                    if (tapBoostEnabled) {
                        baseRPPerTap = 4;
                    } else {
                        deltaTap = Storage.getInstance().totalTaps;
                    }

                    //Check if we can buy keys
                    if (Storage.getInstance().rpAmt < Storage.getInstance().KEYPRICE) {
                        keyButton.setEnabled(false);
                    } else {
                        keyButton.setEnabled(true);
                    }

                    //Floating RP Text
                    mLayout.addView(addRpText("+"+Integer.toString(baseRPPerTap)));
                    listener.checkAchievement ();
                    // Example: deltaTap is 500 and a boost is on. The tap that takes totalTaps to
                    // 575 still pays the boosted rate, then resets the rate to 2 and ends the
                    // boost for the rest of this instance.
                    if ((Storage.getInstance().totalTaps - deltaTap) >= 75) {
                        baseRPPerTap = 2;
                        tapBoostEnabled = false;
                    }
                    // The RP text goes to the host after all of this tap's changes, including any
                    // bonus.
                    listener.setRpText(Integer.toString(Storage.getInstance().rpAmt));
                }
                return true;
            }
        });
        //This is the method below  is used for the keys
        keyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Subtract the RP Amt when buying
                Storage.getInstance().rpAmt -= Storage.getInstance().KEYPRICE;
                if (Storage.getInstance().rpAmt < Storage.getInstance().KEYPRICE) {
                    keyButton.setEnabled(false);
                }
                Storage.getInstance().keyAmt++;
                Storage.getInstance().totalKeys++;
                keyText.setText(Integer.toString(Storage.getInstance().keyAmt));
                listener.setRpText(Integer.toString(Storage.getInstance().rpAmt));
                // Combining is enabled whenever at least one key is held after the purchase.
                if (Storage.getInstance().keyAmt > 0) {
                    combineButton.setEnabled(true);
                } else {
                    combineButton.setEnabled(false);
                }
            }
        });

        //AD button
        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentTimeMillis gives a running millisecond count built from calendar
                // fields. Only the difference between two readings is used here.
                long time1 = getCurrentTimeMillis();
                if (Storage.getInstance().adPlayed[1] == 0) {
                    // Zero means no stamp is set. The stamp is placed 600010 ms back, so on this
                    // first click 600010 ms have passed, which is above 600000, and the rewarded
                    // ad is shown. Until 10 minutes (600000 ms) have passed since the last shown
                    // ad, clicks only log, the rule onAdRp applies to the same slot.
                    Storage.getInstance().adPlayed[1] = time1 - 600000 - 10;
                }
                Log.e("DEVLOG", Long.toString(Storage.getInstance().adPlayed[1] - time1));
                //Counts down
                if ((time1 - Storage.getInstance().adPlayed[1]) <= 600000) {
                    Log.e("DEVLOG", Long.toString(Storage.getInstance().adPlayed[1] - time1));
                } else {
                    listener.showAdRp();
                }
            }
        });

        //This method below is used for combining the keys into skins/champions etc
        combineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against clicks with no keys. Such clicks can happen because the close
                // button of a revealed item re-enables this button whatever keyAmt is.
                if (Storage.getInstance().keyAmt > 0) {
                    // Disabled at once so a second click can't start another opening while the
                    // crate video plays. The close button set up in finishAfterVideo turns it back
                    // on.
                    combineButton.setEnabled(false);
                    Storage.getInstance().combineAmt++;
                    Storage.getInstance().chestsOpened++;
                    // One key is spent per opening, and combineAmt and chestsOpened each count it.
                    Storage.getInstance().keyAmt--;
                    keyText.setText(Integer.toString(Storage.getInstance().keyAmt));
                    if (Storage.getInstance().keyAmt <= 0) {
                        combineButton.setEnabled(false);
                    }
                    // The reward is rolled only after the video completes, inside
                    // finishAfterVideo.
                    showVideo(v, videoView, rpButton, keyButton, layout, button, image, combineButton, text);
                }
            }
        });
        return v;
    }

    /**
     * Swaps the tap and key buttons for the crate video and plays the crate sound alongside it.
     * When the video completes, it restores the buttons and hands the views on to
     * finishAfterVideo.
     */
    public void showVideo (final View v, final VideoView videoView, final ImageButton rpButton, final ImageButton keyButton, final RelativeLayout layout, final Button button, final ImageView image, final ImageButton combineButton, final TextView text) {
        videoView.setVisibility(View.VISIBLE);
        rpButton.setVisibility(View.INVISIBLE);
        keyButton.setVisibility(View.INVISIBLE);
        try {
            // The video is addressed through an android.resource URI built from the package name
            // and the raw resource id. A failure here is only printed.
            videoView.setVideoURI(Uri.parse("android.resource://"+getActivity().getPackageName()+"/" + R.raw.crate_opening));
        } catch (Exception e) {
            e.printStackTrace();
        }

        final MediaPlayer mediaPlayer;
        // A separate MediaPlayer plays the crate sound. It is started in onPrepared, so the sound
        // begins when the video is ready.
        mediaPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.vi_crate_sound);

        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Seeks to position before starting. With position 0 the video plays from the
                // start; any other value leaves it paused at that point while the sound still
                // plays.
                videoView.seekTo(position);
                mediaPlayer.start();
                if (position == 0) {
                    videoView.start();
                } else {
                    videoView.pause();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Playback is stopped and the video view is taken out of the layout with GONE
                // before the reward is rolled and shown.
                videoView.stopPlayback();
                videoView.setVisibility(View.GONE);
                rpButton.setVisibility(View.VISIBLE);
                keyButton.setVisibility(View.VISIBLE);
                finishAfterVideo(v, layout, button, image, combineButton, text);

            }

        });
    }

    /**
     * Utility function for the SingleTap method. using onTouch in the rp button
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returning true from onDown makes the detector report the press as handled, which is what
         * the RP button's touch listener tests. onSingleTapConfirmed only returns true and does
         * nothing else.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return true;
        }
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    /**
     * Temporary values returned by randomGenerator(): image resource id and title.
     */
    private class TempVals {
        /**
         * id holds the asset name built by getResource, such as c_ followed by the cleaned item
         * ID, and title holds the item's raw database ID, which is shown as the caption.
         */
        public String id;
        public String title;
        public TempVals(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    /**
     * Gets called after the video is done being played. Shows the randomly generated item.
     */
    public void finishAfterVideo(final View v, final RelativeLayout layout, final Button button, final ImageView image, final ImageButton combineButton, final TextView text) {

        //Show and fade in the new item layout
        layout.setVisibility(View.VISIBLE);
        // The fade-in is started and then told to keep its end state, so the layout stays at its
        // final alpha once the animation ends.
        Animation a = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.new_shard_fadein);
        layout.startAnimation(a);
        a.setFillAfter(true);
        // randomGenerator both picks the item and adds its shard to Storage, so each completed
        // video adds one shard.
        TempVals temp = randomGenerator();
        final ImageLoader loader = ImageLoader.getInstance();
        loader.displayImage("assets://"+temp.id+".jpg", image);
        text.setText(temp.title);
        // Each opening sets a new listener on the close button, replacing the previous one.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.checkAchievement ();
                Log.e("DEVLOG", "Got here");
                layout.setVisibility(View.INVISIBLE);
                Animation anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.new_shard_fadeout);
                layout.startAnimation(anim);
                // Re-enabled whatever keyAmt is. The combine handler's own keyAmt check stops an
                // opening when no keys are held.
                combineButton.setEnabled(true);
            }
        });
    }

    /**
     * Generates the random stuff
     *
     * Uses Storage.TIME as an argument for each Shard object.
     *
     * @return a single instance of temp used for the generation
     */
    public TempVals randomGenerator () {
        //Get randnum and the ArrayList
        double randnum = rn.nextDouble();

        // All four tables are queried on each call, and each list is ordered by Percentage from
        // lowest to highest. The ward skin list must not be empty, since every fallback takes its
        // last entry.
        ArrayList<Champion> champions= SQLChampion();
        ArrayList<Skin> skins = SQLSkin();
        ArrayList<SummonerIcon> summonerIcons= SQLIcon();
        ArrayList<WardSkin> wardSkins = SQLWard();
        Log.e("DEVLOG", "IM HERE!");

        //Above the cosmetic probability -> fall back to a ward skin
        if (randnum >= COSMETICPROB) {
            Log.e("DEVLOG", "Error: randnum is: "+Double.toString(randnum));
            WardSkinShard temp = new WardSkinShard(wardSkins.get(wardSkins.size() - 1).id,
                    wardSkins.get(wardSkins.size() - 1).rp, wardSkins.get(wardSkins.size() - 1).disenchant,
                    wardSkins.get(wardSkins.size() - 1).percentage, Storage.TIME);
            Storage.getInstance().wardSkinsShards.list.add(temp);
            return new TempVals(getResource(temp.id, "WardSkin"), temp.id);
        }
        //Champion Shards REMEMBER: HIGHEST VALUE OF RAND NUM IS GREATER. >=
        else if (randnum >= CHAMPPROB) {
            // A second roll picks the item. The scan runs from the highest Percentage down, and
            // the first entry whose Percentage is at or below the roll wins. Example with
            // Percentages 0.0, 0.3 and 0.7 and a roll of 0.5: 0.7 fails and 0.3 passes, so the
            // middle entry is chosen. If the lowest Percentage is 0.0, that entry matches every
            // roll, so the scan always finds one.
            randnum = rn.nextDouble();
            for (int i = champions.size() - 1; i >= 0; i--) {
                if (randnum >= champions.get(i).percentage) {
                    ChampionShard temp = new ChampionShard(champions.get(i).id, champions.get(i).rp,
                            champions.get(i).disenchant, champions.get(i).percentage, Storage.TIME);
                    Storage.getInstance().championShards.list.add(temp);
                    return new TempVals(getResource(temp.id, "Champion"), temp.id);
                }
            }
            // Reached only when no entry's Percentage is at or below the roll. If this test fails
            // too, control continues to the ward skin fallback at the end of the method.
            if (randnum >= champions.get(champions.size() - 1).percentage) {
                ChampionShard temp = new ChampionShard(champions.get(champions.size() - 1).id,
                        champions.get(champions.size() - 1).rp, champions.get(champions.size() - 1).disenchant,
                        champions.get(champions.size() - 1).percentage, Storage.TIME);
                Storage.getInstance().championShards.list.add(temp);
                return new TempVals(getResource(temp.id, "Champion"), temp.id);
            }
        }
        //SummonerIcon Shards
        else if (randnum >= ICONPROB) {
            // The same two-step pick as for champions, over the summoner icon table, for the 1%
            // band from 0.65 to below 0.66.
            randnum = rn.nextDouble();
            for (int i = summonerIcons.size() - 1; i >= 0; i--) {
                if (randnum >= summonerIcons.get(i).percentage) {
                    SummonerIconShard temp = new SummonerIconShard(summonerIcons.get(i).id, summonerIcons.get(i).rp,
                            summonerIcons.get(i).disenchant, summonerIcons.get(i).percentage, Storage.TIME);
                    Storage.getInstance().summonerIconsShards.list.add(temp);
                    return new TempVals(getResource(temp.id, "SummonerIcon"), temp.id);
                }
            }
            if (randnum >= summonerIcons.get(summonerIcons.size() - 1).percentage) {
                SummonerIconShard temp = new SummonerIconShard(summonerIcons.get(summonerIcons.size() - 1).id,
                        summonerIcons.get(summonerIcons.size() - 1).rp, summonerIcons.get(summonerIcons.size() - 1).disenchant,
                        summonerIcons.get(summonerIcons.size() - 1).percentage, Storage.TIME);
                Storage.getInstance().summonerIconsShards.list.add(temp);
                return new TempVals(getResource(temp.id, "SummonerIcon"), temp.id);
            }
        }
        //Skins SHARDS
        else if (randnum >= SKINPROB) {
            // The skin band covers 0.05 to below 0.65, which is 60% of the first roll. The picked
            // skin's Type also feeds the legendarySkin or ultimateSkin counter; any other Type
            // only adds the shard.
            randnum = rn.nextDouble();
            for (int i = skins.size()-1; i >= 0; i--) {
                if (randnum >= skins.get(i).percentage) {
                    SkinShard temp = new SkinShard(skins.get(i).id, skins.get(i).rp, skins.get(i).disenchant, skins.get(i).percentage, skins.get(i).type, Storage.TIME);
                    Storage.getInstance().skinShards.list.add(temp);
                    if (temp.type.equals("Legendary") || temp.type.equals("Legendary/Legacy")) Storage.getInstance().legendarySkin++;
                    else if (temp.type.equals("Ultimate")) Storage.getInstance().ultimateSkin++;
                    return new TempVals(getResource(temp.id, "Skin"), temp.id);
                }
            }
            if (randnum >= skins.get(skins.size() - 1).percentage) {
                SkinShard temp = new SkinShard(skins.get(skins.size() -1).id, skins.get(skins.size() - 1).rp,
                        skins.get(skins.size() - 1).disenchant, skins.get(skins.size() - 1).percentage, skins.get(skins.size()-1).type, Storage.TIME);
                Storage.getInstance().skinShards.list.add(temp);
                if (temp.type.equals("Legendary") || temp.type.equals("Legendary/Legacy")) Storage.getInstance().legendarySkin++;
                else if (temp.type.equals("Ultimate")) Storage.getInstance().ultimateSkin++;

                return new TempVals(getResource(temp.id, "Skin"), temp.id);
            }
        }
        //WardSkin SHARDS
        else if (randnum >= WARDSKINPROB) {
            // nextDouble is never below 0.0, so this band takes every first roll from 0.0 to below
            // 0.05.
            randnum = rn.nextDouble();
            for (int i = wardSkins.size() - 1; i >= 0; i--) {
                if (randnum >= wardSkins.get(i).percentage) {
                    WardSkinShard temp = new WardSkinShard(wardSkins.get(i).id, wardSkins.get(i).rp,
                            wardSkins.get(i).disenchant, wardSkins.get(i).percentage, Storage.TIME);
                    Storage.getInstance().wardSkinsShards.list.add(temp);
                    return new TempVals(getResource(temp.id, "WardSkin"), temp.id);
                }
            }
            if (randnum >= wardSkins.get(wardSkins.size() - 1).percentage) {
                WardSkinShard temp = new WardSkinShard(wardSkins.get(wardSkins.size() - 1).id,
                        wardSkins.get(wardSkins.size() - 1).rp, wardSkins.get(wardSkins.size() - 1).disenchant,
                        wardSkins.get(wardSkins.size() - 1).percentage, Storage.TIME);
                Storage.getInstance().wardSkinsShards.list.add(temp);
                return new TempVals(getResource(temp.id, "WardSkin"), temp.id);
            }
        }

        //If not executed (i.e. ERROR) -> add a wardSkin
        Log.e("DEVLOG", "Error: randnum is: "+Double.toString(randnum));
        // Catch-all for the case where a second roll matches no entry: the ward skin with the
        // highest Percentage is stored. An empty ward skin table would throw
        // IndexOutOfBoundsException here.
        WardSkinShard temp = new WardSkinShard(wardSkins.get(wardSkins.size() - 1).id, wardSkins.get(wardSkins.size() - 1).rp,
                wardSkins.get(wardSkins.size() - 1).disenchant, wardSkins.get(wardSkins.size() - 1).percentage, Storage.TIME);
        Storage.getInstance().wardSkinsShards.list.add(temp);
        return new TempVals(getResource(temp.id, "WardSkin"), temp.id);
    }
    //Gets the resource as a String
    public String getResource (String id, String type) {

        // A type other than the four handled below leaves this unchanged, so the result is an
        // empty string.
        String assetName = "";
        //S equals the name of the file
        String s = id;
        //Converts to lowercase and deletes spaces, &, -, commas, dots, apostrophes and colons
        s = s.toLowerCase();
        // replaceAll takes regular expressions, which is why each symbol is escaped. Example:
        // 'Blue-Sky Ward: Mk. II' becomes 'blueskywardmkii', and with type WardSkin the result is
        // 'ws_blueskywardmkii'. Characters not listed here, such as slashes or accented letters,
        // stay in the name.
        s = s.replaceAll("\\s+", "");
        s = s.replaceAll("\\&", "");
        s = s.replaceAll("\\-", "");
        s = s.replaceAll("\\,", "");
        s = s.replaceAll("\\.", "");
        s = s.replaceAll("\\.", "");
        s = s.replaceAll("\\'", "");
        s = s.replaceAll("\\:", "");

        // The prefix marks the table the ID came from. finishAfterVideo appends .jpg to the result
        // and loads that file from assets.
        if (type.equals("Champion")) {
            assetName = ("c_" + s);
        } else if (type.equals("Skin")) {
            assetName = ("s_" + s);
        } else if (type.equals("SummonerIcon")) {
            assetName = ("si_" + s);
        } else if (type.equals("WardSkin")) {
            assetName = ("ws_" + s);
        }
        return assetName;

    }


    // Database fetchers used by randomGenerator() and freePerm()
    private ArrayList<Champion> SQLChampion () {
        // Columns are read by name through getColumnIndexOrThrow, which throws
        // IllegalArgumentException if the table lacks one.
        String[] projection = {
                "ID",
                "RP",
                "Percentage",
                "Disenchant"
        };
        // In SQLite, ORDER BY Percentage with no direction sorts ascending, and the top-down scans
        // in randomGenerator and freePerm depend on that order.
        String sortOrder = "Percentage";
        Cursor c = SQLQuery (projection, sortOrder, "Champions");
        ArrayList<Champion> returnVal = new ArrayList<Champion>();
        // SQLQuery has already moved the cursor to the first row. The loop reads getCount rows and
        // steps after each one, so an empty table returns an empty list.
        for (int i = 0; i < c.getCount(); i++) {
            returnVal.add(new Champion(c.getString(c.getColumnIndexOrThrow("ID")),
                    c.getInt(c.getColumnIndexOrThrow("RP")), c.getInt(c.getColumnIndexOrThrow("Disenchant")),
                    c.getDouble(c.getColumnIndexOrThrow("Percentage"))));
            c.moveToNext();
        }
        // Closed here because SQLQuery leaves the cursor for the caller to close.
        c.close();
        return returnVal;
    }
    /**
     * Same pattern as SQLChampion but also reads Type, which randomGenerator and freePerm use for
     * the legendary and ultimate counters.
     */
    private ArrayList<Skin> SQLSkin () {
        String[] projection = {
                "ID",
                "RP",
                "Percentage",
                "Disenchant",
                "Type"
        };
        String sortOrder = "Percentage";
        Cursor c = SQLQuery (projection, sortOrder, "Skins");
        ArrayList<Skin> returnVal = new ArrayList<Skin>();
        for (int i = 0; i < c.getCount(); i++) {
            returnVal.add(new Skin(c.getString(c.getColumnIndexOrThrow("ID")),
                    c.getInt(c.getColumnIndexOrThrow("RP")), c.getInt(c.getColumnIndexOrThrow("Disenchant")),
                    c.getDouble(c.getColumnIndexOrThrow("Percentage")), c.getString(c.getColumnIndexOrThrow("Type"))));
            c.moveToNext();
        }
        c.close();
        return returnVal;
    }
    /**
     * Same pattern over the WardSkins table. randomGenerator and freePerm take its last entry for
     * every fallback.
     */
    private ArrayList<WardSkin> SQLWard () {
        String[] projection = {
                "ID",
                "RP",
                "Percentage",
                "Disenchant"
        };
        String sortOrder = "Percentage";
        Cursor c = SQLQuery (projection, sortOrder, "WardSkins");
        ArrayList<WardSkin> returnVal = new ArrayList<WardSkin>();
        for (int i = 0; i < c.getCount(); i++) {
            returnVal.add(new WardSkin(c.getString(c.getColumnIndexOrThrow("ID")),
                    c.getInt(c.getColumnIndexOrThrow("RP")), c.getInt(c.getColumnIndexOrThrow("Disenchant")),
                    c.getDouble(c.getColumnIndexOrThrow("Percentage"))));
            c.moveToNext();
        }
        c.close();
        return returnVal;
    }
    /**
     * Same pattern over the SummonerIcons table.
     */
    private ArrayList<SummonerIcon> SQLIcon () {
        String[] projection = {
                "ID",
                "RP",
                "Percentage",
                "Disenchant"
        };
        String sortOrder = "Percentage";
        Cursor c = SQLQuery (projection, sortOrder, "SummonerIcons");
        ArrayList<SummonerIcon> returnVal = new ArrayList<SummonerIcon>();
        for (int i = 0; i < c.getCount(); i++) {
            returnVal.add(new SummonerIcon(c.getString(c.getColumnIndexOrThrow("ID")),
                    c.getInt(c.getColumnIndexOrThrow("RP")), c.getInt(c.getColumnIndexOrThrow("Disenchant")),
                    c.getDouble(c.getColumnIndexOrThrow("Percentage"))));
            c.moveToNext();
        }
        c.close();
        return returnVal;
    }

    //Tables as follows: Champions/Skins/SummonerIcons/WardSkins
    private Cursor SQLQuery(String[] projection, String sortOrder, String table) {
        // A new helper is created from the application context for each query. Passing null for
        // selection, arguments, grouping and having returns every row.
        SQLHelper helper = new SQLHelper(getActivity().getApplicationContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query (
                table,
                projection,
                null,
                null,
                null,
                null,
                sortOrder
        );
        // Positioned on the first row so callers can read before stepping. On an empty result this
        // returns false and getCount is 0.
        c.moveToFirst();
        return c;
    }

    /**
     * Builds an animated textView placed at a random x and y (through padding) for the main layout.
     * The textView is hidden and removed when its animation ends.
     * @param text the String to input into the textView
     * @return returns the textview built locally.
     */
    public TextView addRpText (String text) {
        // The text is anchored to the bottom-right corner, and the random padding below moves it
        // up and left from there.
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        TextView textView = new TextView(getActivity().getApplicationContext());
        textView.setLayoutParams(lparams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        textView.setText(text);
        //Choose random X and Y (converting to padding later)
        int randomnumy = rn.nextInt(mLayout.getHeight()/3*2);
        // A width of 1080 gives 1080/100*85 = 850 and 1080/25 = 43, so x runs from -43 to 806.
        // Because the division truncates before multiplying, the range comes out a little smaller
        // than 85% of the width.
        int randomnumx = rn.nextInt(mLayout.getWidth()/100*85) - mLayout.getWidth()/25;
        // setPadding takes (left, top, right, bottom), so randomnumx becomes the right padding and
        // randomnumy the bottom padding. Both push the text away from the bottom-right corner it
        // is anchored to.
        textView.setPadding(0, 0, randomnumx, randomnumy);
        textView.setTextColor(Color.WHITE);

        // Each call loads its own Animation instance, which is what lets that instance serve as
        // this text's key in the map.
        final Animation anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.rp_text_anim);
        textView.startAnimation(anim);
        //Finally add the animation to a hashmap so it can be accessed seperatedly when its finished to remove them individually.
        map.put(anim, textView);
        anim.setAnimationListener(new Animation.AnimationListener() {
            // Fired when animation starts
            public void onAnimationStart(Animation animation) {
            }

            // Fired when animation finishes
            public void onAnimationEnd(Animation animation) {
                // The finished text is hidden and its map entry removed. The view leaves mLayout
                // once the drawing pass that ended the animation is over.
                map.get(anim).setVisibility(View.GONE);
                final TextView finished = map.get(anim);
                map.remove(anim);
                mLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mLayout.removeView(finished);
                    }
                });
            }
            public void onAnimationRepeat(Animation animation) {
            }
        });

        return textView;

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView builds a new sound pool for the next view.
        soundPoolHelper.release();
    }

    //Requires the host activity to implement MainPageCommunicate
    @Override
    public void onAttach (Context context) {
        // A failed cast is rethrown as a ClassCastException carrying the activity's toString, and
        // a context that is not an Activity throws the same exception type.
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                listener = (MainPageCommunicate) activity;

            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + "must implement MainPageCommunicate");
            }

        } else {
            throw new ClassCastException(context.toString() + "is not an instance of activity");
        }

    }

    /**
     * Builds a millisecond count from calendar fields, using a 365-day year and a 24-hour day; it
     * is not epoch time. Two readings at 10:00:00.000 and 10:10:00.000 on the same day differ by
     * 600000.
     */
    public long getCurrentTimeMillis() {
        Calendar c= Calendar.getInstance();
        long milliseconds = c.get(Calendar.YEAR);
        milliseconds = milliseconds * 365 + c.get(Calendar.DAY_OF_YEAR);
        milliseconds = milliseconds * 24 + c.get(Calendar.HOUR_OF_DAY);
        milliseconds = milliseconds * 60 + c.get(Calendar.MINUTE);
        milliseconds = milliseconds * 60 + c.get(Calendar.SECOND);
        milliseconds = milliseconds * 1000 + c.get(Calendar.MILLISECOND);
        return milliseconds;
    }

    /**
     * Adds a random free permanent item.
     * Constructs the objects into the permanent lists.
     */
    public void freePerm () {
        //Get randnum and the ArrayList
        double randnum = rn.nextDouble();

        // Uses the same thresholds and top-down Percentage scan as randomGenerator. It stores
        // plain Champion, Skin, SummonerIcon or WardSkin objects in the permanent collections
        // instead of shards, and returns nothing to display.
        ArrayList<Champion> champions= SQLChampion();
        ArrayList<Skin> skins = SQLSkin();
        ArrayList<SummonerIcon> summonerIcons= SQLIcon();
        ArrayList<WardSkin> wardSkins = SQLWard();
        Log.e("DEVLOG", "IM HERE!");

        //Above the cosmetic probability -> fall back to a ward skin
        if (randnum >= COSMETICPROB) {
            Log.e("DEVLOG", "Error: randnum is: "+Double.toString(randnum));
            WardSkin temp = new WardSkin(wardSkins.get(wardSkins.size() - 1).id,
                    wardSkins.get(wardSkins.size() - 1).rp, wardSkins.get(wardSkins.size() - 1).disenchant,
                    wardSkins.get(wardSkins.size() - 1).percentage);
            Storage.getInstance().wardSkinPermanent.add(temp);
            return;
        }
        //Champions REMEMBER: HIGHEST VALUE OF RAND NUM IS GREATER. >=
        else if (randnum >= CHAMPPROB) {
            randnum = rn.nextDouble();
            for (int i = champions.size() - 1; i >= 0; i--) {
                if (randnum >= champions.get(i).percentage) {
                    Champion temp = new Champion(champions.get(i).id, champions.get(i).rp,
                            champions.get(i).disenchant, champions.get(i).percentage);
                    // Champions go into championPermanent's list field, while the other three
                    // categories are added straight to their permanent collections.
                    Storage.getInstance().championPermanent.list.add(temp);
                    return;
                }
            }
            if (randnum >= champions.get(champions.size() - 1).percentage) {
                Champion temp = new Champion(champions.get(champions.size() - 1).id,
                        champions.get(champions.size() - 1).rp, champions.get(champions.size() - 1).disenchant,
                        champions.get(champions.size() - 1).percentage);
                Storage.getInstance().championPermanent.list.add(temp);
                return;
            }
        }
        //SummonerIcons
        else if (randnum >= ICONPROB) {
            randnum = rn.nextDouble();
            for (int i = summonerIcons.size() - 1; i >= 0; i--) {
                if (randnum >= summonerIcons.get(i).percentage) {
                    SummonerIcon temp = new SummonerIcon(summonerIcons.get(i).id, summonerIcons.get(i).rp,
                            summonerIcons.get(i).disenchant, summonerIcons.get(i).percentage);
                    Storage.getInstance().summonerIconPermanent.add(temp);
                    return;
                }
            }
            if (randnum >= summonerIcons.get(summonerIcons.size() - 1).percentage) {
                SummonerIcon temp = new SummonerIcon(summonerIcons.get(summonerIcons.size() - 1).id,
                        summonerIcons.get(summonerIcons.size() - 1).rp, summonerIcons.get(summonerIcons.size() - 1).disenchant,
                        summonerIcons.get(summonerIcons.size() - 1).percentage);
                Storage.getInstance().summonerIconPermanent.add(temp);
                return;
            }
        }
        //Skins
        else if (randnum >= SKINPROB) {
            randnum = rn.nextDouble();
            for (int i = skins.size()-1; i >= 0; i--) {
                if (randnum >= skins.get(i).percentage) {
                    Skin temp = new Skin(skins.get(i).id, skins.get(i).rp, skins.get(i).disenchant, skins.get(i).percentage, skins.get(i).type);
                    Storage.getInstance().skinPermanent.add(temp);
                    // The Legendary and Legendary/Legacy types increase legendarySkinPerm, and
                    // Ultimate increases ultimateSkinPerm. These are separate from the shard
                    // counters that randomGenerator updates.
                    if (temp.type.equals("Legendary") || temp.type.equals("Legendary/Legacy")) Storage.getInstance().legendarySkinPerm++;
                    else if (temp.type.equals("Ultimate")) Storage.getInstance().ultimateSkinPerm++;
                    return;
                }
            }
            if (randnum >= skins.get(skins.size() - 1).percentage) {
                Skin temp = new Skin(skins.get(skins.size() -1).id, skins.get(skins.size() - 1).rp,
                        skins.get(skins.size() - 1).disenchant, skins.get(skins.size() - 1).percentage, skins.get(skins.size()-1).type);
                Storage.getInstance().skinPermanent.add(temp);
                if (temp.type.equals("Legendary") || temp.type.equals("Legendary/Legacy")) Storage.getInstance().legendarySkinPerm++;
                else if (temp.type.equals("Ultimate")) Storage.getInstance().ultimateSkinPerm++;

                return;
            }
        }
        //WardSkins
        else if (randnum >= WARDSKINPROB) {
            randnum = rn.nextDouble();
            for (int i = wardSkins.size() - 1; i >= 0; i--) {
                if (randnum >= wardSkins.get(i).percentage) {
                    WardSkin temp = new WardSkin(wardSkins.get(i).id, wardSkins.get(i).rp,
                            wardSkins.get(i).disenchant, wardSkins.get(i).percentage);
                    Storage.getInstance().wardSkinPermanent.add(temp);
                    return;
                }
            }
            if (randnum >= wardSkins.get(wardSkins.size() - 1).percentage) {
                WardSkin temp = new WardSkin(wardSkins.get(wardSkins.size() - 1).id,
                        wardSkins.get(wardSkins.size() - 1).rp, wardSkins.get(wardSkins.size() - 1).disenchant,
                        wardSkins.get(wardSkins.size() - 1).percentage);
                Storage.getInstance().wardSkinPermanent.add(temp);
                return;
            }
        }

        //If not executed (i.e. ERROR) -> add a wardSkin
        Log.e("DEVLOG", "Error: randnum is: "+Double.toString(randnum));
        // The same catch-all as in randomGenerator, and it also needs a non-empty WardSkins table.
        WardSkin temp = new WardSkin(wardSkins.get(wardSkins.size() - 1).id, wardSkins.get(wardSkins.size() - 1).rp,
                wardSkins.get(wardSkins.size() - 1).disenchant, wardSkins.get(wardSkins.size() - 1).percentage);
        Storage.getInstance().wardSkinPermanent.add(temp);
    }

}
