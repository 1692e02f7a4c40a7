/*
 * A permanently owned skin: a Container that also carries a type string.
 */
package com.zenteto.hextechclicker.hextechclicker;

public class Skin extends Container {
    public Skin(String id, int rp,int disenchant, double percentage, String type) {
        super(id, rp,disenchant, percentage, type);
    }
}
