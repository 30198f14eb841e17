// Replacement for the DKPlayer VideoView: plays a url with android.media.MediaPlayer on its own SurfaceView.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout implements SurfaceHolder.Callback {

    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_CENTER_CROP = 1;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public interface OnStateChangeListener {
        /**
         * This stub never calls onPlayerStateChanged, because it has no full-screen or
         * small-window modes. In DKPlayer the VideoView calls it when the screen mode changes.
         * Only onPlayStateChanged fires here, with -1, 0, 1, 3, 4 or 5, and never with DKPlayer's
         * prepared or buffering states.
         */
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    private final SurfaceView mSurfaceView;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mHolder;
    private OnStateChangeListener mListener;
    private String mUrl;
    private int mScaleType = SCREEN_SCALE_DEFAULT;
    private int mPlayState = STATE_IDLE;
    private boolean mPrepared;
    private int mVideoWidth, mVideoHeight;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setPlayerBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setScreenScaleType(int screenScaleType) {
        mScaleType = screenScaleType;
        fitSurface();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    public void start() {
        if (mMediaPlayer != null) {
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mPlayState == STATE_PREPARING) {
                play();
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            fitSurface();
        });
        mMediaPlayer.setOnCompletionListener(mp -> setPlayState(STATE_PLAYBACK_COMPLETED));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setPlayState(STATE_ERROR);
            return true;
        });
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl));
            if (mHolder != null) {
                mMediaPlayer.setDisplay(mHolder);
            }
            setPlayState(STATE_PREPARING);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            setPlayState(STATE_ERROR);
        }
    }

    private void play() {
        // Full volume goes through the overridable setVolume before playback starts.
        setVolume(1f, 1f);
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void resume() {
        if (mPlayState == STATE_PAUSED) {
            if (mPrepared) {
                play();
            } else {
                setPlayState(STATE_PREPARING);
            }
        }
    }

    public void pause() {
        if (mPlayState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        } else if (mPlayState == STATE_PREPARING) {
            setPlayState(STATE_PAUSED);
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
            setPlayState(STATE_IDLE);
        }
    }

    public void setVolume(float v1, float v2) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(v1, v2);
        }
    }

    private void setPlayState(int playState) {
        mPlayState = playState;
        if (mListener != null) {
            mListener.onPlayStateChanged(playState);
        }
    }

    /** Sizes the surface to the video: whole video inside the view, or filling it and cut at the sides for centre crop. */
    private void fitSurface() {
        int w = getWidth(), h = getHeight();
        if (mVideoWidth == 0 || mVideoHeight == 0 || w == 0 || h == 0) {
            return;
        }
        float sx = (float) w / mVideoWidth, sy = (float) h / mVideoHeight;
        float s = mScaleType == SCREEN_SCALE_CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        mSurfaceView.setLayoutParams(new LayoutParams((int) (mVideoWidth * s), (int) (mVideoHeight * s), Gravity.CENTER));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(this::fitSurface);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
