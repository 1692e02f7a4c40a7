/*
 * Opens the help and settings dialogs from their buttons and checks that each close button
 * dismisses its dialog.
 */
package com.zenteto.hextechclicker.hextechclicker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zenteto.hextechclicker.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DialogsTest extends GameTest {
    private void opensAndCloses(int button, int close) {
        // Clearing the shadow's record makes getLatestDialog return the dialog this click opens,
        // not one from an earlier step.
        ShadowDialog.reset();
        click(button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(close).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void helpAndSettingsOpenAndClose() {
        start();
        opensAndCloses(R.id.helpButton, R.id.closeHelpButton);
        opensAndCloses(R.id.settingsButton, R.id.closeSettingsButton);
    }
}
