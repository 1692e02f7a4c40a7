/*
 * Inflates the coming-soon layout for the shop's tab and adds no behaviour; the view is not
 * attached to the container here, since the fragment manager does that.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenteto.hextechclicker.R;

/**
 * The shop's third tab: a page that says it is coming soon.
 */
public class ComingSoonFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coming_soon_fragment, container, false);
    }
}
