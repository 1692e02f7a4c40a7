/*
 * Shows eight ad buttons, each with a cooldown label counting down from when its ad was last
 * played. onCreateView loads the button backgrounds and calls updateText. onResume and the
 * ShopChildListener refreshUi callback also call updateText to redraw the labels. updateText
 * compares each timer against Storage's adPlayed entry using getCurrentTimeMillis. It shows the
 * time remaining in days, hours or minutes, or nothing once the cooldown has passed.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenteto.hextechclicker.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

public class AdvertShopFragment extends Fragment implements ShopPageFragment.ShopChildListener{

    /**
     * Root view, kept for updateText calls made after creation.
     */
    private View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.advert_fragment, container, false);

        ImageLoader imageLoader = ImageLoader.getInstance();

        ImageButton button1 = (ImageButton) v.findViewById(R.id.btb1);
        ImageButton button2 = (ImageButton) v.findViewById(R.id.btb2);
        ImageButton button3 = (ImageButton) v.findViewById(R.id.btb3);
        ImageButton button4 = (ImageButton) v.findViewById(R.id.btb4);
        ImageButton button5 = (ImageButton) v.findViewById(R.id.btb5);
        ImageButton button6 = (ImageButton) v.findViewById(R.id.btb6);
        ImageButton button7 = (ImageButton) v.findViewById(R.id.btb7);
        ImageButton button8 = (ImageButton) v.findViewById(R.id.btb8);

        // Backgrounds load synchronously on the calling thread.
        button1.setBackground(new BitmapDrawable(getResources(), imageLoader.loadImageSync("drawable://" + R.drawable.ad_1)));
        button2.setBackground(new BitmapDrawable(getResources(), imageLoader.loadImageSync("drawable://" + R.drawable.ad_2)));
        button3.setBackground(new BitmapDrawable(getResources(), imageLoader.loadImageSync("drawable://" + R.drawable.ad_3)));
        button4.setBackground(new BitmapDrawable(getResources(), imageLoader.loadImageSync("drawable://" + R.drawable.ad_4)));
        button5.setBackground(new BitmapDrawable(getResources(), imageLoader.loadImageSync("drawable://" + R.drawable.ad_5)));
        button6.setBackground(new BitmapDrawable(getResources(), imageLoader.loadImageSync("drawable://" + R.drawable.ad_6)));
        button7.setBackground(new BitmapDrawable(getResources(), imageLoader.loadImageSync("drawable://" + R.drawable.ad_7)));
        button8.setBackground(new BitmapDrawable(getResources(), imageLoader.loadImageSync("drawable://" + R.drawable.ad_8)));

        updateText(v);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateText(v);

    }

    public void updateText(View v){
        TextView[] textViews = {(TextView) v.findViewById(R.id.btbt1),(TextView) v.findViewById(R.id.btbt2),(TextView) v.findViewById(R.id.btbt3),(TextView) v.findViewById(R.id.btbt4)
                ,(TextView) v.findViewById(R.id.btbt5),(TextView) v.findViewById(R.id.btbt6),(TextView) v.findViewById(R.id.btbt7),(TextView) v.findViewById(R.id.btbt8)};
        // Cooldowns in milliseconds for each button in order: 20, 10, 20, 20 and 20 minutes, then
        // 24 hours, 1 hour and 1 hour.
        long[] timerValues = {20*60*1000,10*60*1000,20*60*1000,20*60*1000,20*60*1000,60*60*24*1000,60*60*1000,60*60*1000};

        for(int i = 0; i < textViews.length; i++) {
            // Example: a 20 minute cooldown whose ad played 5 min 30 s ago leaves 1,200,000 -
            // 330,000 = 870,000 ms.
            long timeLeft = timerValues[i] - (getCurrentTimeMillis() - Storage.getInstance().adPlayed[i]);

            if(timeLeft<0){
                textViews[i].setText("");
                continue;
            }
            long time;
            // Labels use the largest whole unit and truncate. 870,000 ms gives 0 days, then 0
            // hours, then 14 minutes, so the label is "14m". A 24 hour timer with 86,399,000 ms
            // left shows "23h", and a full 86,400,000 shows "1d".
            time = timeLeft / (1000*60*60*24);
            if (time < 0) {
                textViews[i].setText("");
            }
            else if (time == 0) {
                time = timeLeft / (1000 * 60 * 60);
                if (time < 0) {
                    textViews[i].setText("");
                }
                else if (time == 0) {

                    time = timeLeft / (1000 * 60);
                    if (time < 0) {
                        textViews[i].setText("");
                    }
                    else if (time == 0) {
                        // Less than a whole minute left still shows 1m rather than 0m.
                        textViews[i].setText("1m");

                    }
                    else {
                        // A minute count is shown only when adPlayed has a nonzero entry.
                        if (Storage.getInstance().adPlayed[i] != 0)
                            textViews[i].setText(Long.toString(time)+"m");
                        else
                          textViews[i].setText("");
                    }

                } else {
                    textViews[i].setText(Long.toString(time)+"h");
                }
            } else {
                textViews[i].setText(Long.toString(time)+"d");
            }
        }
    }

    /**
     * Builds a millisecond count from local calendar fields as ((((year*365 + dayOfYear)*24 +
     * hour)*60 + minute)*60 + second)*1000 + millisecond. This is not epoch time, so the adPlayed
     * values subtracted from it give correct elapsed times only if they were computed on this same
     * scale. For example, 10:05:30.250 adds 36,330,250 ms to the start of its day.
     */
    public long getCurrentTimeMillis(){

        Calendar c = Calendar.getInstance(); // this takes current date

        long milliseconds = 0;

        milliseconds += c.get(Calendar.YEAR);

        milliseconds *= 365;

        milliseconds += c.get(Calendar.DAY_OF_YEAR);

        milliseconds *= 24;

        milliseconds += c.get(Calendar.HOUR_OF_DAY);

        milliseconds *= 60;

        milliseconds += c.get(Calendar.MINUTE);

        milliseconds *= 60;

        milliseconds += c.get(Calendar.SECOND);

        milliseconds *= 1000;

        milliseconds += c.get(Calendar.MILLISECOND);
        return milliseconds;
    }

    /**
     * Called through ShopPageFragment.ShopChildListener so the shop page can make this fragment
     * redraw its labels.
     */
    @Override
    public void refreshUi() {
        updateText(v);

    }
}
