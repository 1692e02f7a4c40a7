/*
 * Other code reads and changes the public list directly, and the tick raises Storage.updateNeeded
 * whenever it drops a shard. start cancels any pending tick before posting a new one, so calling
 * it twice never leaves two ticks running.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

/**
 * Holds one kind of timed shard. Between start() and finish() a tick on the main looper takes the
 * elapsed time off every shard once a second and drops the shards whose time has run out.
 */
public abstract class Shards<T extends ContainerTime> {
    public ArrayList<T> list = new ArrayList<T>();
    private Handler handler;
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            // Walking backwards keeps the indices still to visit valid after a removal.
            for (int i = list.size() - 1; i >= 0; i--) {
                // The time taken off is measured since the last tick, not assumed: a shard with
                // 1500 ms left has 500 after one tick and -500 after the next, when it is dropped.
                list.get(i).decrementTime(now - lastTick);
                if (list.get(i).timeLeft <= 0) {
                    list.remove(i);
                    Storage.updateNeeded = true;
                }
            }
            lastTick = now;
            handler.postDelayed(this, 1000);
        }
    };

    public void start() {
        finish();
        handler = new Handler(Looper.getMainLooper());
        lastTick = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, 1000);
    }

    public void finish() {
        if (handler != null) {
            handler.removeCallbacks(tick);
        }
    }
}
