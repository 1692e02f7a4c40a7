/*
 * A permanently owned summoner icon, a Container with no extra fields.
 */
package com.zenteto.hextechclicker.hextechclicker;

public class SummonerIcon extends Container {
    public SummonerIcon(String id, int rp, int disenchant, double percentage) {
        super(id, rp, disenchant, percentage);
    }
}
