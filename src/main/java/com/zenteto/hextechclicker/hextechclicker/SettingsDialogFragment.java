/*
 * Shows a titleless dialog from the settings layout; its only working control is the close button,
 * which dismisses it.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenteto.hextechclicker.R;

/**
 * Uses the platform android.app.DialogFragment, like HelpDialogFragment. The game has no settings
 * yet, so it only shows its title and a close button.
 */
public class SettingsDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before the content is set, since the window feature must be requested first; the
        // layout supplies its own title.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = inflater.inflate(R.layout.settings_dialog, container, false);

        v.findViewById(R.id.closeSettingsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return v;
    }
}
