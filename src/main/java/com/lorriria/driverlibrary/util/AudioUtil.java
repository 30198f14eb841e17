package com.lorriria.driverlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

public class AudioUtil {

    /**
     * Sets the music stream to volume (0 to 1) of its maximum. Returns 1 when set, 0 when the
     * system refused.
     */
    public static int setAudioVolume(Activity activity, double volume) {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int index = (int) Math.round(Math.max(0, Math.min(1, volume)) * max);
        try {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
            return 1;
        } catch (SecurityException e) {
            return 0;
        }
    }
}
