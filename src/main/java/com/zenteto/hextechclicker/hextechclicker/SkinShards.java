package com.zenteto.hextechclicker.hextechclicker;

/**
 * Storage's timed SkinShard list; the timer comes from Shards.
 */
public class SkinShards extends Shards<SkinShard> {
}
