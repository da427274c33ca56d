package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Stand-in for GSYVideoPlayer's player view (no build for android.support is served). It shows the
 * thumb, a top bar with back and title, a start and a fullscreen button, and keeps the playback
 * position on SystemClock. It decodes and draws no video.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;

    private final View mBackButton;
    private final ImageView mFullscreenButton;
    private final TextView mTitleView;
    private final FrameLayout mThumb;
    private String mUrl;
    private String mTitle;
    private long mSeekOnStart;
    private int mEnlargeImageRes;
    private int mShrinkImageRes;
    private GSYSampleCallBack mCallBack;
    private int mState = STATE_IDLE;
    /**
     * The position reached when the clock last stopped, and the uptime when it last started.
     */
    private long mPosition;
    private long mStartedAt;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.video_layout_standard, this);
        mBackButton = findViewById(R.id.back);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mTitleView = findViewById(R.id.title);
        mThumb = findViewById(R.id.thumb);
        findViewById(R.id.start).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState == STATE_PLAYING) {
                    onVideoPause();
                } else if (mState == STATE_PAUSED) {
                    onVideoResume();
                } else {
                    if (mCallBack != null) {
                        mCallBack.onClickStartIcon(mUrl, mTitle, StandardGSYVideoPlayer.this);
                    }
                    startPlayLogic();
                }
            }
        });
    }

    public void setUp(String url, String title, long seekOnStart, View thumb, int enlargeImageRes,
                      int shrinkImageRes, GSYSampleCallBack callBack) {
        mUrl = url;
        mTitle = title;
        mSeekOnStart = seekOnStart;
        mEnlargeImageRes = enlargeImageRes;
        mShrinkImageRes = shrinkImageRes;
        mCallBack = callBack;
        mTitleView.setText(title);
        mFullscreenButton.setImageResource(enlargeImageRes);
        mThumb.removeAllViews();
        if (thumb != null) {
            mThumb.addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    /**
     * Starts playback at seekOnStart and reports onPrepared(url, title, player).
     */
    public void startPlayLogic() {
        mPosition = mSeekOnStart;
        mStartedAt = SystemClock.uptimeMillis();
        mState = STATE_PLAYING;
        if (mCallBack != null) {
            mCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    /**
     * Milliseconds reached, while playing or paused; 0 before playback starts.
     */
    public long getCurrentPositionWhenPlaying() {
        if (mState == STATE_PLAYING) {
            return mPosition + SystemClock.uptimeMillis() - mStartedAt;
        }
        return mState == STATE_PAUSED ? mPosition : 0;
    }

    public void onVideoPause() {
        if (mState == STATE_PLAYING) {
            mPosition = getCurrentPositionWhenPlaying();
            mState = STATE_PAUSED;
        }
    }

    public void onVideoResume() {
        if (mState == STATE_PAUSED) {
            mStartedAt = SystemClock.uptimeMillis();
            mState = STATE_PLAYING;
        }
    }

    /**
     * Only the state returns to idle here, so getCurrentPositionWhenPlaying gives 0 afterwards;
     * the library also releases the underlying media player.
     */
    public void release() {
        mState = STATE_IDLE;
    }

    /**
     * The stub never reads actionBar, while the library also hides the action bar when it is true.
     */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (statusBar) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mFullscreenButton.setImageResource(mShrinkImageRes);
        GSYVideoManager.setFullscreenPlayer(this);
    }

    /**
     * Called by GSYVideoManager.backFromWindowFull; reports onQuitFullscreen(url, title, player).
     */
    public void quitWindowFullscreen() {
        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFullscreenButton.setImageResource(mEnlargeImageRes);
        if (mCallBack != null) {
            mCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    /**
     * Turning to landscape enters window fullscreen; turning back to portrait leaves it.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean actionBar, boolean statusBar) {
        // The stub never reads orientationUtils, and it enters fullscreen again even when already
        // fullscreen, whereas the library first checks that the player is not fullscreen yet.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, actionBar, statusBar);
        } else {
            GSYVideoManager.backFromWindowFull(activity);
        }
    }
}
