package com.jirbo.adcolony;

/**
 * Stand-in for AdColony's ad listener (the service is not served).
 */
public interface AdColonyAdListener {
    void onAdColonyAdStarted(AdColonyAd ad);

    void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
