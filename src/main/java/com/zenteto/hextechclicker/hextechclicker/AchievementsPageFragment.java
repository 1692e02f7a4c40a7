/*
 * Shows the player's lifetime totals from Storage and hosts the achievement icon grid below them.
 * onCreateView writes RP, taps, keys, essence and time played into five EditTexts as plain
 * integers. It then adds an AchievementsFragment to achievementsContainerFrame through this
 * fragment's child manager, passing the hosting activity's intent extras as its arguments.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenteto.hextechclicker.R;

public class AchievementsPageFragment extends Fragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.achievements_page, container, false);
        EditText totalRpAmt = (EditText) v.findViewById(R.id.totalRPAmt);
        EditText totalTaps = (EditText) v.findViewById(R.id.totalTapsAmt);
        EditText totalKeys = (EditText) v.findViewById(R.id.totalKeysAmt);
        EditText totalEssence = (EditText) v.findViewById(R.id.totalEssenceAmt);
        EditText totalTime = (EditText) v.findViewById(R.id.totalTimeAmt);
        // Values are read once each time the view is created, so later changes in Storage do not
        // show until the view is made again.
        totalRpAmt.setText(Integer.toString(Storage.getInstance().totalRp));
        totalTaps.setText(Integer.toString(Storage.getInstance().totalTaps));
        totalKeys.setText(Integer.toString(Storage.getInstance().totalKeys));
        totalEssence.setText(Integer.toString(Storage.getInstance().totalEssence));
        totalTime.setText(Integer.toString(Storage.getInstance().totalTimePlayed));
        // The child manager ties the grid's lifecycle to this fragment rather than to the
        // activity.
        FragmentManager achievementsManager = AchievementsPageFragment.this.getChildFragmentManager();
        Fragment fragment = new AchievementsFragment();
        fragment.setArguments(getActivity().getIntent().getExtras());
        // A view made again keeps the grid fragment that the child manager still holds.
        if (achievementsManager.findFragmentById(R.id.achievementsContainerFrame) == null) {
            achievementsManager.beginTransaction().add(R.id.achievementsContainerFrame,fragment).commit();
        }


        return v;
    }
}
