package com.zenteto.hextechclicker.hextechclicker;

/**
 * Passes timeLeft on to ContainerTime and adds no behaviour.
 */
public class WardSkinShard extends ContainerTime {

    public WardSkinShard(String id,int rp, int disenchant, double percentage, long timeLeft) {
        super(id,rp, disenchant, percentage, timeLeft);
    }
}
