/*
 * Shows a dialog for one shard: a centred title, its remaining time as days, hours and minutes,
 * its image from the app assets, and a list of action labels whose clicks go to a
 * ShardDialogListener. Callers fill the fields through setParameters before the view is built,
 * since onCreateView reads them, and onAttach takes the listener from the parent fragment before
 * any click can arrive.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenteto.hextechclicker.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShardDialogFragment extends DialogFragment {
    public String[] values;
    private ListView list;
    public String idString;
    public int timeLeft;
    public String imageId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog myDialog = getDialog();
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.shard_dialog);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Sizes the window to 70% of the screen width and 80% of its height; 1080 by 1920 pixels
        // gives 756 by 1536 after intValue truncates.
        Double width = 0.7 * metrics.widthPixels;
        Double height = 0.8 * metrics.heightPixels;

        Window win = myDialog.getWindow();
        win.setLayout(width.intValue(), height.intValue());

        View v = inflater.inflate(R.layout.shard_dialog, container, false);
        // Each entry of values becomes one row, drawn by CustomListAdapter with the
        // dialog_list_adapter layout.
        CustomListAdapter adapter = new CustomListAdapter(v.getContext(), R.layout.dialog_list_adapter, values);
        TextView title = (TextView) v.findViewById(R.id.dialog_title);
        title.setText(idString);
        title.setGravity(Gravity.CENTER);
        list = (ListView) v.findViewById(R.id.shardOptions);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked label decides which listener callback runs; a label matching none of
                // the three, such as "Not enough essence", triggers nothing.
                String name = (String) parent.getItemAtPosition(position);

                if (name == "Convert to essence") {
                    listener.onDialogEssenceClick(ShardDialogFragment.this);
                } else if (name == "Upgrade to permanent") {
                    listener.onDialogEnchantClick(ShardDialogFragment.this);
                } else if(name == "Remove"){
                    listener.onDialogShardRemove(ShardDialogFragment.this);
                }
            }
        });

        Log.e("DEVLOG", Integer.toString(timeLeft));

        TextView timeText = (TextView) v.findViewById(R.id.timeLeftText);

        // timeLeft is in minutes; split it into days, hours and minutes
        int daysLeft = timeLeft / 1440;
        // Hours are the whole hours left after removing full days: for 1565 minutes, days is 1 and
        // hours is 26 - 24 = 2.
        int hoursLeft = (timeLeft / 60) - (daysLeft * 24);
        // Minutes are what remains after days and hours: 1565 - 120 - 1440 = 5, so the text reads
        // "1days 2hours 5minutes".
        int minutesLeft = (timeLeft) - (hoursLeft * 60) - (daysLeft * 24 * 60);

        String timeString = Integer.toString(daysLeft) + "days "
                + Integer.toString(hoursLeft) + "hours "
                + Integer.toString(minutesLeft) + "minutes";

        timeText.setText(timeString);

        ImageView image = (ImageView) v.findViewById(R.id.shardImage);
        image.setAdjustViewBounds(true);

        ImageLoader loader = ImageLoader.getInstance();
        // The image is looked up as imageId plus ".jpg" in the app assets through the shared
        // Universal Image Loader instance.
        loader.displayImage("assets://" + imageId + ".jpg", image);

        return v;
    }

    /**
     * Stores the title, row labels, asset image id and minutes left; it must run before the dialog
     * is shown, because onCreateView reads these fields.
     */
    public void setParameters(String idString, String[] values, String imageId, int timeLeft) {
        this.idString = idString;
        this.values = values;
        this.imageId = imageId;
        this.timeLeft = timeLeft;
    }

    /**
     * Callbacks for the three actionable rows; each receives the dialog instance that was clicked.
     */
    public interface ShardDialogListener {
        public void onDialogEnchantClick(DialogFragment dialog);

        public void onDialogEssenceClick(DialogFragment dialog);

        public void onDialogShardRemove(DialogFragment dialog);
    }

    ShardDialogListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The listener must be the parent fragment; if that fragment does not implement
            // ShardDialogListener, the cast fails and is rethrown with a message naming it.
            listener = (ShardDialogListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().toString()
                    + "must implement ShardDialogListener");
        }
    }

    /**
     * Renders each label as white 20sp text in the row layout's textView, inflating a new row only
     * when no recycled view is given.
     */
    class CustomListAdapter extends ArrayAdapter {
        private Context mContext;
        private int id;
        private String[] items;

        public CustomListAdapter(Context context, int textViewResourceId, String[] list) {
            super(context, textViewResourceId, list);
            mContext = context;
            id = textViewResourceId;
            items = list;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            View mView = v;
            if (mView == null) {
                LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                mView = vi.inflate(id, null);
            }

            TextView text = (TextView) mView.findViewById(R.id.textView);

            // A null label skips the styling and text, leaving the row's view as it is.
            if (items[position] != null) {
                text.setTextColor(Color.WHITE);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                text.setText(items[position]);
            }

            return mView;
        }
    }
}
