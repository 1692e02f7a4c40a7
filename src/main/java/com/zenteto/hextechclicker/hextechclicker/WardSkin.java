/*
 * Container subtype that passes its id, rp, disenchant and percentage unchanged.
 */
package com.zenteto.hextechclicker.hextechclicker;

public class WardSkin extends Container {

    public WardSkin(String id,int rp, int disenchant, double percentage) {
        super(id,rp, disenchant, percentage);
    }
}
