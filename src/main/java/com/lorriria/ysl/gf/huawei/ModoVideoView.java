/*
 * VideoView subclass whose setVolume catches any exception from the player and reports it through
 * an optional callback. A caller such as a splash screen can then move on instead of letting the
 * exception escape.
 */
package com.lorriria.ysl.gf.huawei;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.player.VideoView;

public class ModoVideoView extends VideoView {

    /**
     * 設定音量失敗時的回調
     */
    public interface callbackVolumeError {
        void volumeError();
    }

    /**
     * Null until set; when it is null, a volume failure is only printed.
     */
    private callbackVolumeError mCallbackVolumeError;

    public void setCallbackVolumeError(callbackVolumeError callbackVolumeError) {
        this.mCallbackVolumeError = callbackVolumeError;
    }

    public ModoVideoView(@NonNull Context context) {
        super(context);
    }

    public ModoVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModoVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setVolume(float v1, float v2) {
        try {
            // The parent call may throw. The callback then runs first and the stack trace is
            // printed after it.
            super.setVolume(v1, v2);
        } catch (Exception e) {
            if (mCallbackVolumeError != null) {
                mCallbackVolumeError.volumeError();
            }
            e.printStackTrace();
        }
    }
}
