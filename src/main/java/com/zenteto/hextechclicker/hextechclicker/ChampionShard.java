/*
 * ContainerTime subtype that adds nothing, so it carries a timeLeft countdown that can be
 * decremented.
 */
package com.zenteto.hextechclicker.hextechclicker;

public class ChampionShard extends ContainerTime {
    public ChampionShard(String id, int rp, int disenchant, double percentage, long timeLeft) {
        super(id, rp, disenchant, percentage, timeLeft);
    }
}
