/*
 * Provides a fragment with no view, stored under a fixed tag, that carries a public Bitmap
 * LruCache field. Callers fill that field, since it starts null.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

public class RetainFragment extends Fragment {

    private static final String TAG = "RetainFragment";
    public LruCache<String, Bitmap> retainedCache;

    public static RetainFragment findOrCreateRetainFragment(FragmentManager fm) {
        RetainFragment fragment = (RetainFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RetainFragment();
            // commit only schedules the add, so looking up the tag again straight away may not
            // find the new fragment yet.
            fm.beginTransaction().add(fragment, TAG).commit();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
