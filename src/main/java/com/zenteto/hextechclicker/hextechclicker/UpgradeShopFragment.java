/*
 * Shows the upgrade shop page: six image buttons whose artwork is loaded once when the view is
 * built, plus four labels that count down upgrade cooldowns. Each countdown compares a clock value
 * built from calendar fields against timestamps in Storage.getInstance().uPlayed, indexed in label
 * order. The labels are redrawn on creation, on every resume and whenever the shop page calls
 * refreshUi, all through the view kept from onCreateView.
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

public class UpgradeShopFragment extends Fragment implements ShopPageFragment.ShopChildListener {

    /**
     * Root view saved by onCreateView; onResume and refreshUi reuse it, so they rely on
     * onCreateView having run first.
     */
    private View v;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.upgrades_fragment, container, false);
        ImageLoader loader = ImageLoader.getInstance();
        ImageButton button1 = (ImageButton)v.findViewById(R.id.bta1);
        ImageButton button2 = (ImageButton)v.findViewById(R.id.bta2);
        ImageButton button3 = (ImageButton)v.findViewById(R.id.bta3);
        ImageButton button4 = (ImageButton)v.findViewById(R.id.bta4);
        ImageButton button5 = (ImageButton)v.findViewById(R.id.bta5);
        ImageButton button6 = (ImageButton)v.findViewById(R.id.bta6);
        button1.setBackground(new BitmapDrawable(getResources(),loader.loadImageSync("drawable://" + R.drawable.ib_upgrade_1)));
        button2.setBackground(new BitmapDrawable(getResources(),loader.loadImageSync("drawable://" + R.drawable.ib_upgrade_2)));
        button3.setBackground(new BitmapDrawable(getResources(),loader.loadImageSync("drawable://" + R.drawable.ib_upgrade_3)));
        button4.setBackground(new BitmapDrawable(getResources(),loader.loadImageSync("drawable://" + R.drawable.ib_upgrade_4)));
        button5.setBackground(new BitmapDrawable(getResources(),loader.loadImageSync("drawable://" + R.drawable.ib_upgrade_5)));
        button6.setBackground(new BitmapDrawable(getResources(),loader.loadImageSync("drawable://" + R.drawable.ib_upgrade_6)));

        updateText(v);

        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateText(v);
    }

    public void updateText(View v)
    {
        // Label i reads uPlayed[i] and mtime[i], so this order fixes which stored timestamp each
        // label shows.
        TextView[] textViews= {(TextView) v.findViewById(R.id.btab1),(TextView) v.findViewById(R.id.btab3),(TextView) v.findViewById(R.id.btab5),(TextView) v.findViewById(R.id.btab6)};

        long msinday = 1000*60*60*24;
        long msinhour = 1000*60*60;
        long msinmin = 1000*60;
        // Cooldowns in ms, in label order: 7 days, 1 day, 5 days, 1 day.
        long[] mtime={msinday*7,msinday,msinday*5,msinday,msinday};

        for(int i = 0;i< textViews.length;i++)
        {
            // Remaining ms is the cooldown minus the time since use; e.g. a one-day cooldown
            // (86,400,000) used an hour ago (3,600,000) leaves 82,800,000.
            long timeLeft = mtime[i]-(getCurrentTimeMillis()-Storage.getInstance().uPlayed[i]);

            if(timeLeft<0)
            {
                textViews[i].setText("");
                continue;
            }
            // Picks the largest whole unit: 82,800,000 / 86,400,000 is 0 days, so it falls to
            // hours, 82,800,000 / 3,600,000 = 23, shown as "23h".
            long time = timeLeft / msinday;
            if(time<0)
            {
                textViews[i].setText("");

            }
            else if(time==0){

                time = timeLeft / msinhour;
                if(time<0) {

                    textViews[i].setText("");

                }
                else if(time==0)
                {
                    time = timeLeft / msinmin;
                    if(time<0) {
                        textViews[i].setText("");
                    }
                    else if(time==0)
                    {
                        // Under a minute left, e.g. 30,000 ms, shows "1m" rather than "0m".
                        textViews[i].setText("1m");
                    }
                    else if(Storage.getInstance().uPlayed[i]==0)
                    {
                        textViews[i].setText("");
                    }
                    else
                    {
                        textViews[i].setText(Long.toString(time)+"m");
                    }
                }
                else
                {
                    textViews[i].setText(Long.toString(time)+"h");
                }
            }
            else {
                textViews[i].setText(Long.toString(time)+"d");
            }
        }
    }

    public long getCurrentTimeMillis(){
        // Builds one count from local calendar fields: the year times 365 plus the day of year,
        // then each step multiplies by the next unit size (24, 60, 60, 1000) and adds that field,
        // so within a year it rises by one per millisecond.
        Calendar c = Calendar.getInstance();
        long milliseconds = c.get(Calendar.YEAR);
        milliseconds = milliseconds*365+c.get(Calendar.DAY_OF_YEAR);
        milliseconds = milliseconds*24+ c.get(Calendar.HOUR_OF_DAY);
        milliseconds = milliseconds*60+c.get(Calendar.MINUTE);
        milliseconds = milliseconds*60+c.get(Calendar.SECOND);
        milliseconds = milliseconds*1000+c.get(Calendar.MILLISECOND);

        return milliseconds;
    }

    @Override
    public void refreshUi() {
        updateText(v);
    }
}
