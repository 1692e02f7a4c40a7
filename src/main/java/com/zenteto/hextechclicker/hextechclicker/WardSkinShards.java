package com.zenteto.hextechclicker.hextechclicker;

/**
 * Storage's timed WardSkinShard list; the timer comes from Shards.
 */
public class WardSkinShards extends Shards<WardSkinShard> {
}
