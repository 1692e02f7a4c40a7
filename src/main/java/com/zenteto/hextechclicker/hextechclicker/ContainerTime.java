/*
 * Container with a timeLeft counter. decrementTime subtracts with no lower bound, so 500 minus 800
 * leaves -300.
 */
package com.zenteto.hextechclicker.hextechclicker;

public class ContainerTime extends Container {
    public long timeLeft;

    public ContainerTime(String id, int rp, int disenchant, double percentage, long timeLeft) {
        super(id, rp, disenchant, percentage);
        this.timeLeft = timeLeft;
    }
    public void decrementTime(long dec)
    {
        this.timeLeft = this.timeLeft - dec;
    }
}
