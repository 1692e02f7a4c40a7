/*
 * Shows one achievement in a dialog with no title bar, sized to half the screen width and 80% of
 * its height. The caller sets resourceId and achievementId before calling show(). onCreateView
 * then looks the achievement up by its 1-based id and fills in the title, the details and the
 * image.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteto.hextechclicker.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AchievementDialogFragment extends DialogFragment {
    public int resourceId;
    public int achievementId;
    public boolean enabled;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        Dialog myDialog = getDialog();
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.achievements_dialog);


        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // On a 1080x1920 screen this gives 540 by 1536 pixels, and intValue truncates any
        // fraction.
        Double width = metrics.widthPixels*.5;
        Double height = metrics.heightPixels*.8;
        Window win = myDialog.getWindow();
        win.setLayout(width.intValue(), height.intValue());

        View v = inflater.inflate(R.layout.achievements_dialog, container, false);

         TextView details = (TextView) v.findViewById(R.id.achievementDetails);
         // Ids start at 1, so achievement 1 is at index 0. An id of 0, or one above the list size,
         // throws IndexOutOfBoundsException.
         details.setText(MainActivity.AchievementsHandler.allAchievements.get(achievementId-1).action);

         TextView title = (TextView) v.findViewById(R.id.dialog_title);
         title.setText(MainActivity.AchievementsHandler.allAchievements.get(achievementId-1).description);
         ImageView image = (ImageView) v.findViewById(R.id.achievementImage);
         ImageLoader imageLoader = ImageLoader.getInstance();
         imageLoader.displayImage("drawable://"+resourceId, image);
        return v;
    }


}
