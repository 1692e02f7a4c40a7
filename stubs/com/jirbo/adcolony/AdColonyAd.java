package com.jirbo.adcolony;

/**
 * Stand-in for AdColony's ad (the service is not served): tells whether an attempt was shown.
 */
public class AdColonyAd {
    boolean shown;

    public boolean shown() {
        return shown;
    }

    public boolean notShown() {
        return !shown;
    }
}
