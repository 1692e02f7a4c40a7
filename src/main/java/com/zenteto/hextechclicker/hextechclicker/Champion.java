/*
 * Container subtype that adds nothing, and its type field stays null.
 */
package com.zenteto.hextechclicker.hextechclicker;

public class Champion extends Container {
    public Champion(String id, int rp, int disenchant, double percentage) {
        super(id, rp, disenchant, percentage);
    }
}
