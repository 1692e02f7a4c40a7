/*
 * Provides a fragment with no view, stored under its own tag, that carries a public Bitmap
 * LruCache field. The separate tag keeps this fragment's cache apart from RetainFragment's.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

public class RetainFragment2 extends Fragment {

    private static final String TAG = "RetainFragment2";
    public LruCache<String, Bitmap> retainedCache;

    public static RetainFragment2 findOrCreateRetainFragment(FragmentManager fm) {
        RetainFragment2 fragment = (RetainFragment2) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RetainFragment2();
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
