/*
 * Checks that each holder kind is created once per fragment manager: a later lookup in the same
 * manager returns that instance, while the page's child manager gets its own.
 */
package com.zenteto.hextechclicker.hextechclicker;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentManager;

import org.junit.Test;

public class RetainFragmentTest extends GameTest {
    @Test
    public void eachFragmentManagerGetsOneHolderOfEachKind() {
        start();
        FragmentManager fm = activity.getSupportFragmentManager();
        RetainFragment holder = RetainFragment.findOrCreateRetainFragment(fm);
        RetainFragment2 holder2 = RetainFragment2.findOrCreateRetainFragment(fm);
        // Runs any pending transaction from the first lookups before they are repeated.
        idle();
        assertSame(holder, RetainFragment.findOrCreateRetainFragment(fm));
        assertSame(holder2, RetainFragment2.findOrCreateRetainFragment(fm));

        FragmentManager child = fm.findFragmentByTag("currentFragment").getChildFragmentManager();
        assertNotSame(holder, RetainFragment.findOrCreateRetainFragment(child));
        assertNotSame(holder2, RetainFragment2.findOrCreateRetainFragment(child));
    }
}
