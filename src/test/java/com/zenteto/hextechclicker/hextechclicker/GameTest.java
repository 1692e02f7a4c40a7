/*
 * Base for the game's tests. Before each test the Storage singleton and the static achievement
 * flags are replaced, so no state passes from one test to the next; after it the activity is torn
 * down and the image loader released. Subclasses launch the activity with start, then act through
 * click, tap and the other helpers, most of which run the main looper afterwards so that posted
 * work is done before the test checks the result.
 */
package com.zenteto.hextechclicker.hextechclicker;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteto.hextechclicker.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Starts the game as Android would, on a fresh Storage, and drives it through its views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<? extends MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void freshStorage() throws Exception {
        // Storage's constructor is private, so reflection builds a new instance and writes it into
        // the static ourInstance field.
        Constructor<Storage> constructor = Storage.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = Storage.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        // These static flags outlive a test; left set, an achievement earned in one test would
        // count as done in the next.
        Arrays.fill(MainActivity.AchievementsHandler.done, false);
        Storage.updateNeeded = false;
    }

    @After
    public void stop() {
        // A test that finished or destroyed the activity itself is not torn down a second time.
        if (controller != null && !activity.isFinishing()) {
            controller.pause().stop().destroy();
        }
        // The image loader is a process-wide singleton; destroying it keeps its state out of the
        // next test.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    protected Storage storage() {
        return Storage.getInstance();
    }

    protected MainActivity start() {
        return start(MainActivity.class);
    }

    protected MainActivity start(Class<? extends MainActivity> type) {
        // setup drives the activity through create, start, resume and becoming visible.
        controller = Robolectric.buildActivity(type).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Detaches and attaches the page shown, so that it makes its view again; returns the page. */
    protected Fragment remakePage() {
        // The page is found by the tag "currentFragment"; each commit is idled so the detach has
        // run before the attach.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("currentFragment");
        activity.getSupportFragmentManager().beginTransaction().detach(page).commit();
        idle();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commit();
        idle();
        return page;
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A touch down and up on the RP button, as a finger gives it. */
    protected void tap() {
        touchRpButton();
        idle();
    }

    /** The same touch, with nothing run on the main looper after it yet. */
    protected void touchRpButton() {
        View rpButton = activity.findViewById(R.id.rpButton);
        // The up event comes 10 ms after the down at the same point (5, 5), so the button sees one
        // complete touch.
        long now = SystemClock.uptimeMillis();
        rpButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        rpButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Image loading runs on the loader's threads and ends on the main looper. */
    protected void waitForImage(ImageView image) throws InterruptedException {
        // Polls for at most 100 rounds of 20 ms, about two seconds, running the main looper each
        // round so the loader's result can reach the view.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(image.getDrawable());
    }
}
