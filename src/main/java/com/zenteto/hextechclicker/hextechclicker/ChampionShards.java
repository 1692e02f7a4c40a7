package com.zenteto.hextechclicker.hextechclicker;

/**
 * Storage's timed ChampionShard list; the timer comes from Shards.
 */
public class ChampionShards extends Shards<ChampionShard> {
}
