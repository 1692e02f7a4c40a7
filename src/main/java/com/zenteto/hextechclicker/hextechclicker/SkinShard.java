/*
 * A timed skin shard: a ContainerTime with its time, plus a public type string that Storage saves
 * and reloads.
 */
package com.zenteto.hextechclicker.hextechclicker;

public class SkinShard extends ContainerTime {
    public String type;

    public SkinShard(String id, int rp, int disenchant, double percentage, String type, long time) {
        super(id, rp, disenchant, percentage, time);
        this.type = type;
    }
}
