/*
 * Shows one shop upgrade in a dialog, picked by the public `number` field. The dialog drops its
 * title bar, sizes its window to half the screen width and 80% of its height, and fills a title, a
 * description and an image for `number` 1 to 6. onAttach requires the host activity to implement
 * ShopDialogListener. The watch-ad button hands this dialog and its `number` back to that
 * activity. `number` is read once while the view is built, so it must be set before the dialog is
 * shown.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteto.hextechclicker.R;

/**
 * The host activity, cast in onAttach; the watch-ad button's click handler calls it.
 */
public class ShopDialog extends DialogFragment {ShopDialogListener listener;
    /**
     * Selects the upgrade to describe, from 1 to 6. With 0 or any other value no branch matches,
     * so both texts stay empty and the image resource id stays 0.
     */
    public int number = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog myDialog = getDialog();
        // Must come before setContentView, since Android rejects a window feature request once
        // content has been set.
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.shop_dialog);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // On a 1080 × 1920 screen this gives 540.0 by 1536.0 pixels; intValue below drops any
        // fraction.
        Double width = metrics.widthPixels * 0.5;
        Double height = metrics.heightPixels * 0.8;

        Window win = myDialog.getWindow ();
        win.setLayout(width.intValue(), height.intValue());

        View v = inflater.inflate(R.layout.shop_dialog, container, false);

        Button button = (Button)v.findViewById(R.id.watchAdBtn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current `number` so the activity knows which upgrade the ad is for.
                listener.onOpen(ShopDialog.this, number);
            }
        });

        String descriptionText = "";
        String titleText = "";
        int resourceId = 0;

        // Each case sets the title, the description and the drawable together; 4 ("Discount
        // coupon") reads "4% off every key".
        if (number == 1) {
            titleText = "Extra time";
            descriptionText = ("Add 18 hours onto the time frame of shards");
            resourceId = R.drawable.ib_upgrade_1;
        } else if (number == 2) {
            titleText = ("Combo tapper");
            descriptionText = ("Buy a permanent combo tap (for every 100RP earned gain an extra 1RP)");
            resourceId = R.drawable.ib_upgrade_2;
        } else if (number == 3) {
            titleText = ("Cosmetic Essence boost");
            descriptionText = ("Double cosmetic essence (3 minutes)");
            resourceId = R.drawable.ib_upgrade_3;
        } else if (number == 4) {
            titleText = ("Discount coupon");
            descriptionText = ("4% off every key");
            resourceId = R.drawable.ib_upgrade_4;
        } else if (number == 5) {
            titleText = "Short Delay";
            descriptionText = ("Add 6 hours onto the time frame of shards");
            resourceId = R.drawable.ib_upgrade_5;
        } else if (number == 6) {
            titleText = ("Champion Essence boost");
            descriptionText = ("Double champion essence (3 minutes)");
            resourceId = R.drawable.ib_upgrade_6;
        }

        TextView title = (TextView)v.findViewById(R.id.dialog_title);
        TextView description = (TextView)v.findViewById(R.id.details);
        ImageView image = (ImageView)v.findViewById(R.id.upgradeImage);

        title.setText(titleText);
        description.setText(descriptionText);
        // A resource id of 0, from an unmatched `number`, removes the background instead of
        // loading an image.
        image.setBackgroundResource(resourceId);

        return v;
    }

    /**
     * Implemented by the host activity; onOpen receives the dialog itself, so the activity can
     * dismiss it or read from it.
     */
    public interface ShopDialogListener {
        void onOpen(ShopDialog shopDialog, int number);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time rather than at the first click if the activity does not
            // implement the interface.
            listener = (ShopDialogListener) activity;
        } catch (ClassCastException e) {
            // Rethrows with the activity's toString in the message; no space separates it from
            // "must".
            throw new ClassCastException(activity.toString()
                    + "must implement ShopDialogListener");
        }
    }
}
