/*
 * A SoundPool that records which samples have finished loading and plays a sample only after its
 * load has completed. The short constructor uses the music stream and quality 0. play(int) does
 * nothing for an id that has not yet loaded.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashSet;
import java.util.Set;

public class SoundPoolHelper extends SoundPool {
    private Context mContext;
    private Set<Integer> mLoaded;

    public SoundPoolHelper(int maxStreams, Context context) {
        this(maxStreams,AudioManager.STREAM_MUSIC,0, context);
    }

    public SoundPoolHelper(int maxStreams, int streamType, int srcQuality, Context context) {
        super(maxStreams,streamType,srcQuality);
        mContext = context;
        mLoaded = new HashSet<Integer>();

        this.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Called on load completion; the id is recorded whatever the status value is.
                mLoaded.add(sampleId);
                }
        });
    }

    public void play(int soundID)
    {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = actualVolume / maxVolume;

        // Plays at a fixed 0.99 on both channels, priority 1, no loop and normal rate 1.
        if(mLoaded.contains(soundID))
            this.play(soundID,0.99f,0.99f,1,0,1);
    }
}
