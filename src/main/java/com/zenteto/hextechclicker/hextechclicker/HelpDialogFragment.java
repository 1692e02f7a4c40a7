/*
 * Shows the help screen in a framework DialogFragment with no title bar. It is fixed at 765 pixels
 * wide and 90% of the screen height, and has a close button that dismisses it.
 */
package com.zenteto.hextechclicker.hextechclicker;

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
import android.widget.ImageButton;

import com.zenteto.hextechclicker.R;

public class HelpDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        Dialog myDialog = getDialog();
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.help_dialog);


        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Width is the same fixed pixel count on every screen, and only the height follows the
        // display; a screen 1920 pixels tall gives 1728.
        Double width = 765.0;
        Double height = metrics.heightPixels*.9;
        Window win = myDialog.getWindow();
        win.setLayout(width.intValue(), height.intValue());

        // The close button wired below sits in this returned view, not in the layout passed to
        // setContentView.
        View v = inflater.inflate(R.layout.help_dialog, container, false);

        ImageButton button = (ImageButton) v.findViewById(R.id.closeHelpButton);
        button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Close dialog
                dismiss();
            }

        });

        return v;
    }
}
