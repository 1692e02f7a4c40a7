package com.zenteto.hextechclicker.hextechclicker;

/**
 * Storage's timed SummonerIconShard list; the timer comes from Shards.
 */
public class SummonerIconShards extends Shards<SummonerIconShard> {
}
