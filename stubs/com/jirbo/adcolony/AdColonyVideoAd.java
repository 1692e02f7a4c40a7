package com.jirbo.adcolony;

import android.util.Log;

/**
 * Stand-in for AdColony's video ad (the service is not served). show() plays nothing: it logs the
 * attempt and tells the listener at once that the ad started and that the attempt finished. The
 * ad counts as shown when its zone was named to AdColony.configure() before.
 */
public class AdColonyVideoAd extends AdColonyAd {
    private final String zoneId;
    private AdColonyAdListener listener;

    public AdColonyVideoAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public AdColonyVideoAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        shown = AdColony.isConfigured(zoneId);
        Log.i("AdColony", "ad in zone " + zoneId + (shown ? " shown" : " not shown"));
        if (listener != null) {
            listener.onAdColonyAdStarted(this);
            listener.onAdColonyAdAttemptFinished(this);
        }
    }
}
