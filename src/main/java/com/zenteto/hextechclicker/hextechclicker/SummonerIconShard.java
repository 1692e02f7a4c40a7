/*
 * A timed summoner icon shard: a ContainerTime built with its time.
 */
package com.zenteto.hextechclicker.hextechclicker;

public class SummonerIconShard extends ContainerTime {
    public SummonerIconShard(String id, int rp, int disenchant, double percentage, long time) {
        super(id, rp, disenchant, percentage,time);
    }
}
