/*
 * Shows one course video. On creation it reads the video id, the first-watch flag and the VIP flag
 * from the launching Intent, then posts a detail request through a Volley queue; the parsed JSON
 * fills the title, counters, like/favorite icons, comment list and the GSY player. Before playback
 * the player may offer to resume from a saved position, and the first successful prepare reports a
 * view to the server. Like, favorite and comment buttons post to the same queue and update the
 * cached VideoBean counters locally, while an iscanwatch value of "2" hides the player, shows the
 * VIP panel and blocks those three actions. Pressing back uploads the current position, onStop
 * cancels requests tagged with TAG, and onDestroy stops the queue and releases the player.
 */
package com.galnedex.easyclass.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.galnedex.easyclass.R;
import com.galnedex.easyclass.adapter.NewCommentAdapter;
import com.galnedex.easyclass.bean.CommentBean;
import com.galnedex.easyclass.bean.MessageEvent;
import com.galnedex.easyclass.bean.VideoBean;
import com.galnedex.easyclass.dialog.CustomDialog;
import com.galnedex.easyclass.sqlite.UserDao;
import com.galnedex.easyclass.sqlite.UserDaoImpl;
import com.galnedex.easyclass.utils.HttpUtils;
import com.galnedex.easyclass.utils.ProgressUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 视频播放界面
 */
public class PlayVideoActivity extends BaseActivity {

    /**
     * Tag set on every request except the position upload in onBackPressed, so cancelAll(TAG) in
     * onStop drops all of them but that one.
     */
    private static final String TAG = "PlayVideoActivity";
    //播放器
    @BindView(R.id.detail_player)
    StandardGSYVideoPlayer mStandardGSYVideoPlayer;

    //视频标题
    @BindView(R.id.tv_video_title)
    TextView mTvVideoTitle;
    //视频描述
    @BindView(R.id.tv_video_desc)
    TextView mTvVideoDesc;
    //观看次数
    @BindView(R.id.tv_view_count)
    TextView mTvViewCount;
    //评论数量
    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;
    // 点赞数量
    @BindView(R.id.tv_thumb_up_count)
    TextView mTvThumbUpCount;
    //收藏数量
    @BindView(R.id.tv_favorite_count)
    TextView mTvFavoriteCount;
    //分享数量
    @BindView(R.id.tv_share_count)
    TextView mTvShareCount;
    //评论输入框
    @BindView(R.id.et_comment_content)
    EditText mEtCommentContent;
    //发送评论按钮
    @BindView(R.id.iv_send_comment)
    ImageView mIvSendComment;
    /**
     * Shown only when the detail response carries no comments, and hidden again after a comment is
     * posted successfully.
     */
    @BindView(R.id.iv_comment_empty)
    ImageView mIvCommentEmpty;
    @BindView(R.id.comment_recycler_view)
    RecyclerView mCommentRecyclerView;

    //开通vip
    @BindView(R.id.openvip)
    TextView mIvOpenVip;

    /**
     * Made visible in place of the player when the detail response sets iscanwatch to "2".
     */
    @BindView(R.id.rl_vip_layout)
    RelativeLayout mRlVipLayout;

    /**
     * Created once in createRequest during onCreate; every later request in this activity is added
     * to this same queue.
     */
    private RequestQueue mRequestQueue;

    /**
     * Starts as an empty bean and is replaced by the parsed detail response; its counters are
     * strings that the handlers parse with Integer.valueOf, adjust by one and write back.
     */
    private VideoBean mVideoBean;

    /**
     * Taken from the Intent extra "id" and appended unencoded to every request URL.
     */
    private String mVideoId;

    private NewCommentAdapter mNewCommentAdapter;

    /**
     * The adapter is built over this list instance.
     */
    private List<CommentBean> mCommentBeanList = new ArrayList<>();

    /**
     * Supplies getUid() for every request URL.
     */
    private UserDao mUserDao;

    /**
     * Dismissed by the queue's finished listener after each request completes.
     */
    private ProgressUtils mProgressUtils;

    /**
     * isPlay becomes true on the first onPrepared and is not reset here; isPause follows
     * onPause/onResume. Together they decide whether onConfigurationChanged forwards rotation to
     * the player.
     */
    private boolean isPlay;
    private boolean isPause;

    /**
     * Created only in initVideoPlayer, so it stays null until the detail response arrives; that is
     * why the other callers check it for null.
     */
    private OrientationUtils orientationUtils;

    /**
     * Given bounds in onCreate and swapped in as the top compound drawable of the like and
     * favorite counters to show the toggled state.
     */
    private Drawable mThumbUpNormalDrawable;
    private Drawable mThumbUpPressedDrawable;
    private Drawable mFavoriteNormalDrawable;
    private Drawable mFavoritePressedDrawable;

    /**
     * Stays true until a view-count report succeeds, so each onPrepared before that sends the
     * report again.
     */
    private boolean mFristStart = true;


    /**
     * Read from the Intent and passed to the view-count request unchanged.
     */
    private int mIsFirstWatch;

    //0 时禁用开通vip按钮
    private int isVipEnabled;

    //获取状态栏高度
    public int getStatusBarHeight() {
        // Stays 0 when the platform has no "status_bar_height" dimension, so no padding is added
        // then.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * 初始化界面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // On API 19 and above, pushes the player's top bar down by the status bar height so it
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            View top_view = mStandardGSYVideoPlayer.findViewById(R.id.layout_top);
            top_view.setPadding(0, top_view.getPaddingTop() + getStatusBarHeight(), 0, 0);
        }

        // Placeholder so the click handlers have a bean before the detail response replaces it.
        mVideoBean = new VideoBean();
        mNewCommentAdapter = new NewCommentAdapter(this, mCommentBeanList, R.layout.item_comment_list);

        // The adapter shares mCommentBeanList and later receives server lists through
        // setRefreshData.
        mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommentRecyclerView.setAdapter(mNewCommentAdapter);


        mVideoId = getIntent().getStringExtra("id");
        mIsFirstWatch = getIntent().getIntExtra("isFirstWatch", 0);

        // A value of 0, including a missing extra, disables the open-VIP button.
        isVipEnabled = getIntent().getIntExtra("vipEnabled", 0);
        if (isVipEnabled == 0) {
            mIvOpenVip.setEnabled(false);
        }


        mUserDao = new UserDaoImpl(PlayVideoActivity.this);

        // setCompoundDrawables draws with each drawable's own bounds, which is why the bounds are
        // set on all four below.
        mThumbUpNormalDrawable = ContextCompat.getDrawable(this, R.drawable.ic_thumb_up_normal);
        mThumbUpPressedDrawable = ContextCompat.getDrawable(this, R.drawable.ic_thumb_up_pressed);
        mFavoritePressedDrawable = ContextCompat.getDrawable(this, R.drawable.ic_favorite_pressed);
        mFavoriteNormalDrawable = ContextCompat.getDrawable(this, R.drawable.ic_favorite_normal);

        //必须对这几个drawable对象进行设置setBounds()方法操作才可以显示出来
        mThumbUpNormalDrawable.setBounds(0, 0, mThumbUpNormalDrawable.getMinimumWidth(), mThumbUpNormalDrawable.getMinimumHeight());
        mThumbUpPressedDrawable.setBounds(0, 0, mThumbUpPressedDrawable.getMinimumWidth(), mThumbUpPressedDrawable.getMinimumHeight());
        mFavoriteNormalDrawable.setBounds(0, 0, mFavoriteNormalDrawable.getMinimumWidth(), mFavoriteNormalDrawable.getMinimumHeight());
        mFavoritePressedDrawable.setBounds(0, 0, mFavoritePressedDrawable.getMinimumWidth(), mFavoritePressedDrawable.getMinimumHeight());

        // Needs mUserDao and mVideoId from the steps above, because both go into the request URL.
        createRequest();

    }

    /**
     * 设置页面id
     *
     * @return
     */
    @Override
    public int getInflaterId() {
        return R.layout.activity_play_video;
    }

    /**
     * 请求视频详情
     */
    private void createRequest() {
        // Also creates the queue that every later request in the activity uses.
        mProgressUtils = new ProgressUtils(this, 1);
        mRequestQueue = Volley.newRequestQueue(this);

        // Parameters travel in the query string even though the method is POST.
        String urlInfo = HttpUtils.GET_VIDEO_INFO + "?id=" + mVideoId + "&uid=" + mUserDao.getUid();

        StringRequest stringRequestVideoInfo = new StringRequest(Request.Method.POST, urlInfo,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Gson gson = new Gson();
                        // Gson fills the whole VideoBean, including the nested video, the
                        // counters, the liked/marked flags, the saved playbackTime and the comment
                        // list.
                        final VideoBean videoBean = gson.fromJson(s, VideoBean.class);  //解析视频数据

                        // "2" marks a video this user may not watch: the VIP panel replaces the
                        // player, although the code below still sets up the player and the
                        // comments.
                        if (videoBean.iscanwatch.equals("2")) {
                            mRlVipLayout.setVisibility(View.VISIBLE);
                            mStandardGSYVideoPlayer.setVisibility(View.GONE);
                        }
                        mVideoBean = videoBean;
                        mTvVideoTitle.setText(videoBean.video.name);
                        // Column name and attribute are joined with no separator.
                        mTvVideoDesc.setText(videoBean.columnName + videoBean.attr);
                        mTvCommentCount.setText(videoBean.comment_count);
                        mTvFavoriteCount.setText(videoBean.collection_count);
                        mTvThumbUpCount.setText(videoBean.like_count);
                        mTvShareCount.setText(videoBean.share_count);
                        mTvViewCount.setText(videoBean.play_count);

                        // Only the pressed state is set here; the layout's icon stays in place
                        // when the flag is false.
                        if (videoBean.hasLiked) {
                            mTvThumbUpCount.setCompoundDrawables(null, mThumbUpPressedDrawable, null, null);
                        }

                        if (videoBean.hasMarked) {
                            mTvFavoriteCount.setCompoundDrawables(null, mFavoritePressedDrawable, null, null);
                        }

                        //初始化视频播放
                        initVideoPlayer(videoBean.video.subPath, videoBean.video.imgUrl, videoBean.video.name, videoBean.playbackTime);

                        // With a non-empty list the adapter is refreshed; otherwise the
                        // empty-state image is shown.
                        if (videoBean.commentBeanList.size() > 0) {
                            mNewCommentAdapter.setRefreshData(videoBean.commentBeanList);
                        } else {
                            mIvCommentEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any failure of the detail request closes the screen, because the page cannot
                // show anything without it.
                Toast.makeText(PlayVideoActivity.this, "加载视频失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        stringRequestVideoInfo.setTag(TAG);
        mRequestQueue.add(stringRequestVideoInfo);

        // Registered on the whole queue, so it runs after every request (like, favorite, comment,
        // view count), not only the detail request.
        mRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
            @Override
            public void onRequestFinished(Request<String> request) {
                mProgressUtils.dismiss2();
            }
        });

    }


    /**
     * 初始化播放器
     *
     * @param url
     * @param imgUrl
     * @param name
     * @param playbackTime
     */
    private void initVideoPlayer(final String url, final String imgUrl, final String name, final long playbackTime) {
        // Routes the player's own back button through onBackPressed, so it also leaves fullscreen
        // and uploads the position.
        mStandardGSYVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Rotation stays disabled until onPrepared turns it on, so the screen cannot rotate before
        // playback starts.
        orientationUtils = new OrientationUtils(this, mStandardGSYVideoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        // Splits the saved seconds into minutes and zero-padded seconds; for example 125 gives
        // m=2, s=5, s1="05", and the prompt shows 2:05.
        int m = (int) Math.floor(playbackTime / 60);
        int s = (int) playbackTime % 60;
        String s1;
        if (s < 10) {
            s1 = "0" + s;
        } else {
            s1 = String.valueOf(s);
        }
        // Only positions above 10 seconds offer to resume; anything shorter starts from 0 without
        // asking.
        if (playbackTime > 10) {
            CustomDialog.showAlert(this, "是否选择在" + m + ":" + s1 + "处继续播放", new CustomDialog.AlertCallback() {
                @Override
                public void callback(DialogInterface dialog, int which) {
                    // Choice 1 from the dialog resumes at the saved time; any other choice starts
                    // from 0.
                    if (which == 1) {
                        setVideoBackTime(url, imgUrl, name, playbackTime);
                    } else {
                        setVideoBackTime(url, imgUrl, name, 0);
                    }
                }
            });
        } else {
            setVideoBackTime(url, imgUrl, name, 0);
        }

    }

    /**
     * Builds the player configuration and seeks to times seconds; it is reached only from the
     * dialog callback or directly from initVideoPlayer.
     */
    public void setVideoBackTime(String url, String imgUrl, String name, long times) {
        ImageView imageView = new ImageView(this);
        //设置播放页视频封面
        loadCover(imageView, imgUrl);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        try {
            // The seek offset is in milliseconds, so times=125 seeks to 125000. Spaces in the URL
            // are replaced with %20 before it is handed to the player.
            gsyVideoOption.setSeekOnStart(times * 1000)
                    .setThumbImageView(imageView)
                    .setEnlargeImageRes(R.drawable.custom_enlarge)
                    .setShrinkImageRes(R.drawable.custom_shrink)
                    .setIsTouchWiget(true)
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setAutoFullWithSize(true)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(true)
                    .setUrl(url.replaceAll(" ", "%20"))
                    .setCacheWithPlay(false)
                    .setVideoTitle(name)
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        // Called when the stream is ready. It reports the first view, then enables
                        // rotation.
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);

                            //增加视频点击量
                            if (mFristStart) {
                                // isFirstWatch is forwarded as received from the Intent, along
                                // with the video and user ids.
                                String urlViewCount = HttpUtils.FIRST_WATCH_VIDEO + "?videoId=" + mVideoId + "&userId=" + mUserDao.getUid() + "&isFirstWatch=" + mIsFirstWatch;
                                StringRequest stringRequestViewCount = new StringRequest(Request.Method.POST, urlViewCount, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String s) {
                                        mFristStart = false;
                                        // The count is only incremented locally after the server
                                        // accepts the report, and mFristStart is cleared so later
                                        // prepares skip it.
                                        mVideoBean.play_count = String.valueOf(Integer.valueOf(mVideoBean.play_count) + 1);
                                        mTvViewCount.setText(mVideoBean.play_count);

                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        // Left true on failure so the next onPrepared retries the
                                        // report.
                                        mFristStart = true;
                                    }
                                });
                                stringRequestViewCount.setTag(TAG);
                                mRequestQueue.add(stringRequestViewCount);
                            }

                            // getDetailOrientationRotateAuto() is true and isAutoFullWithSize() is
                            // false, so this enables rotation.
                            if (orientationUtils == null)
                                throw new NullPointerException("initVideo() or initVideoBuilderMode() first");
                            //开始播放了才能旋转和全屏
                            orientationUtils.setEnable(getDetailOrientationRotateAuto() && !isAutoFullWithSize());

                            // From here on, onConfigurationChanged forwards rotations to the
                            // player.
                            isPlay = true;
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            // Logs the first two extra arguments the player passes with this
                            // callback.
                            Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                            Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                            if (orientationUtils != null) {
                                orientationUtils.backToProtVideo();
                            }
                        }

                        @Override
                        public void onClickStartIcon(String url, Object... objects) {
                            super.onClickStartIcon(url, objects);
                            // Posts type 1 on each tap of the start icon; the subscribers are
                            // elsewhere.
                            MessageEvent messageEvent = new MessageEvent();
                            messageEvent.type = 1;
                            EventBus.getDefault().post(messageEvent);
                        }
                    }).setLockClickListener(new LockClickListener() {
                // Locking the screen disables orientation tracking and unlocking re-enables it,
                // matching the rotation handling in onConfigurationChanged.
                @Override
                public void onClick(View view, boolean lock) {
                    if (orientationUtils != null) {
                        //配合下方的onConfigurationChanged
                        orientationUtils.setEnable(!lock);
                    }
                }
            }).build(mStandardGSYVideoPlayer);
        } catch (Exception e) {
            // A failure while building the options is only logged, which leaves the player
            // unconfigured.
            e.printStackTrace();
        }
        // Playback starts automatically only when resuming from a saved position above 10 seconds;
        // otherwise the user starts it from the start icon.
        if (times > 10) {
            mStandardGSYVideoPlayer.startPlayLogic();
        }

        //设置全屏按键功能
        mStandardGSYVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates to landscape first unless getIsLand() already reports 1, then enters
                // window fullscreen.
                if (orientationUtils.getIsLand() != 1) {
                    //直接横屏
                    orientationUtils.resolveByClick();
                }
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                mStandardGSYVideoPlayer.startWindowFullscreen(PlayVideoActivity.this, true, true);

            }
        });
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.iv_back, R.id.tv_thumb_up_count, R.id.tv_favorite_count, R.id.tv_share_count, R.id.iv_send_comment, R.id.openvip})
    public void handleClickEvent(View view) {
        // Like, favorite and comment are refused for iscanwatch "2", while back, share and
        // open-VIP always run.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_thumb_up_count:
                if (mVideoBean.iscanwatch.equals("2")) {
                    Toast.makeText(this, "付费用户才可以点赞该视频！", Toast.LENGTH_SHORT).show();
                } else {
                    handleThumbUpEvent();
                }
                break;
            case R.id.tv_favorite_count:
                if (mVideoBean.iscanwatch.equals("2")) {
                    Toast.makeText(this, "付费用户才可以收藏该视频！", Toast.LENGTH_SHORT).show();
                } else {
                    handleFavoriteEvent();
                }
                break;
            case R.id.tv_share_count:
                handleShareEvent();
                break;
            case R.id.iv_send_comment:
                if (mVideoBean.iscanwatch.equals("2")) {
                    Toast.makeText(this, "付费用户才可以评论该视频！", Toast.LENGTH_SHORT).show();
                } else {
                    handleSendCommentEvent();
                }

                break;
            case R.id.openvip:
                // Opens the VIP page; this button was disabled in onCreate when the Intent's
                // vipEnabled was 0.
                startActivity(new Intent(this, DianXinVipH5Activity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 收藏
     */
    private void handleFavoriteEvent() {

        // The server toggles the favorite state and returns the new state in data.hasMarked.
        String url = HttpUtils.TOGGLE_MARK + "?id=" + mVideoId + "&uid=" + mUserDao.getUid();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject data = jsonObject.getJSONObject("data");
                    boolean hasMarked = data.getBoolean("hasMarked");
                    // The local count follows the returned state: true adds one and false
                    // subtracts one, so a video at 7 goes to 8 or 6.
                    if (hasMarked) {
                        mTvFavoriteCount.setCompoundDrawables(null, mFavoritePressedDrawable, null, null);

                        //原收藏数+1
                        mVideoBean.collection_count = String.valueOf(Integer.valueOf(mVideoBean.collection_count) + 1);
                        mTvFavoriteCount.setText(mVideoBean.collection_count);
                    } else {
                        mTvFavoriteCount.setCompoundDrawables(null, mFavoriteNormalDrawable, null, null);

                        //原收藏数-1
                        mVideoBean.collection_count = String.valueOf(Integer.valueOf(mVideoBean.collection_count) - 1);
                        mTvFavoriteCount.setText(mVideoBean.collection_count);
                    }

                    //通过 EventBus 通知收藏状态已变更
                    MessageEvent messageEvent = new MessageEvent();
                    // Posts type 0 after each successful favorite toggle so other screens can
                    // react.
                    messageEvent.type = 0;
                    EventBus.getDefault().post(messageEvent);


                } catch (JSONException e) {
                    // A missing or malformed data field is only logged, which leaves the icon and
                    // count unchanged.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(PlayVideoActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
            }
        });

        stringRequest.setTag(TAG);
        mRequestQueue.add(stringRequest);
    }

    /**
     * 点赞
     */
    private void handleThumbUpEvent() {
        // Same toggle pattern as favorites: the server returns data.hasLiked, and the like count
        // moves one up or down to match.
        String url = HttpUtils.TOGGLE_LIKE + "?id=" + mVideoId + "&uid=" + mUserDao.getUid();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject data = jsonObject.getJSONObject("data");
                    boolean hasLiked = data.getBoolean("hasLiked");
                    if (hasLiked) {
                        mTvThumbUpCount.setCompoundDrawables(null, mThumbUpPressedDrawable, null, null);

                        //原点赞数+1
                        mVideoBean.like_count = String.valueOf(Integer.valueOf(mVideoBean.like_count) + 1);
                        mTvThumbUpCount.setText(mVideoBean.like_count);

                    } else {
                        mTvThumbUpCount.setCompoundDrawables(null, mThumbUpNormalDrawable, null, null);

                        //原点赞数-1
                        mVideoBean.like_count = String.valueOf(Integer.valueOf(mVideoBean.like_count) - 1);
                        mTvThumbUpCount.setText(mVideoBean.like_count);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(PlayVideoActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
            }
        });

        stringRequest.setTag(TAG);
        mRequestQueue.add(stringRequest);

    }

    /**
     * 分享
     */
    private void handleShareEvent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Shares the video name and its stream path as plain text through the system chooser.
        intent.putExtra(Intent.EXTRA_TEXT, mVideoBean.video.name + " " + mVideoBean.video.subPath);
        startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * 评论
     */
    private void handleSendCommentEvent() {
        // Trimmed, so input made only of whitespace counts as empty.
        final String content = mEtCommentContent.getText().toString().trim();

        if (content.isEmpty()) {
            Toast.makeText(this, "请填写评论内容", Toast.LENGTH_SHORT).show();
        } else {

            String url = null;
            try {
                // The comment is percent-encoded twice before it goes into the query; if encoding
                // throws, url stays null.
                url = HttpUtils.SAVE_COMMENT + "?id=" + mVideoId + "&comment=" + URLEncoder.encode(URLEncoder.encode(content), "UTF-8") + "&uid=" + mUserDao.getUid();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // A response with ok=false shows the server's msg instead of updating
                        // anything.
                        boolean ok = jsonObject.getBoolean("ok");
                        String msg = jsonObject.getString("msg");
                        if (ok) {
                            Toast.makeText(PlayVideoActivity.this, "发表评论成功", Toast.LENGTH_SHORT).show();
                            mIvCommentEmpty.setVisibility(View.GONE);
                            // The success response is parsed as a CommentBean, and its
                            // commentBeanList is handed to the adapter instead of appending the
                            // new comment locally.
                            CommentBean commentBean = new Gson().fromJson(s, CommentBean.class);

                            mNewCommentAdapter.setRefreshData(commentBean.commentBeanList);
                            // The comment counter is incremented locally rather than re-read from
                            // the server.
                            mVideoBean.comment_count = String.valueOf(Integer.valueOf(mVideoBean.comment_count) + 1);
                            mTvCommentCount.setText(mVideoBean.comment_count);
                            mEtCommentContent.setText("");

                        } else {
                            Toast.makeText(PlayVideoActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                        // Hides the keyboard on success and on ok=false alike; the error listener
                        // does the same.
                        hintKeyboard();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(PlayVideoActivity.this, "发表评论失败", Toast.LENGTH_SHORT).show();
                    hintKeyboard();
                }
            });

            stringRequest.setTag(TAG);
            mRequestQueue.add(stringRequest);
        }
    }

    private void hintKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘(是否关闭软键盘)
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {

            // Needs a focused view with a window token, because hideSoftInputFromWindow works from
            // that token.
            if (getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    //详情播放旋转，默认旋转
    private boolean getDetailOrientationRotateAuto() {
        // Fixed to true; onPrepared uses it to decide whether rotation is enabled.
        return true;
    }


    //大小自适应
    private boolean isAutoFullWithSize() {
        // Fixed to false; negated in onPrepared, so rotation ends up enabled.
        return false;
    }


    @Override
    protected void onResume() {
        // Resumes the player's current instance, whether it is the inline view or the fullscreen
        // one.
        mStandardGSYVideoPlayer.getCurrentPlayer().onVideoResume();
        super.onResume();
        isPause = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //如果旋转了就全屏
        if (isPlay && !isPause) {
            // The player gets the new configuration only while playing and not paused; the two
            // true flags hide the action bar and status bar in fullscreen.
            mStandardGSYVideoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    protected void onPause() {
        // Pauses the player before the activity pauses; isPause then stops rotation handling until
        // onResume.
        mStandardGSYVideoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops pending requests tagged with TAG so their callbacks don't touch views after the
        // screen is hidden.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the orientation to portrait before deciding whether back leaves fullscreen or
        // the screen.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // When the player was fullscreen, back only leaves fullscreen and the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        } else {

            // Only positions past 10000 ms are saved; for example 95400 ms is sent as
            // playbackTime=95 (integer seconds).
            if (mStandardGSYVideoPlayer.getCurrentPositionWhenPlaying() > 10000) {
                String url = HttpUtils.UPLOAD_CURRENT_VIDEO_TIME + "?id=" + mVideoId + "&uid=" + mUserDao.getUid() + "&playbackTime=" + mStandardGSYVideoPlayer.getCurrentPositionWhenPlaying() / 1000;
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("xys", s);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });

                // This request is tagged "time" rather than TAG, so the cancelAll(TAG) in onStop
                // does not drop the position upload queued while the activity is closing. It skips
                // the cache queue, so a network thread holds it before onDestroy stops the queue.
                stringRequest.setTag("time");
                stringRequest.setShouldCache(false);
                mRequestQueue.add(stringRequest);
            }


        }
        // Runs after the upload is queued, so the activity finishes while the request is in
        // flight.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            // Stops the queue's dispatchers, so no further queued requests start after this point.
            mRequestQueue.stop();
        }
        // The player is released even before onPrepared, as an auto-resumed video may still be loading.
        mStandardGSYVideoPlayer.getCurrentPlayer().release();
        // orientationUtils exists only if the detail response arrived, hence the check before
        // releasing its listener.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    private void loadCover(ImageView imageView, String url) {
        // The cover ImageView is built here and given to the player as its thumbnail, cropped to
        // fill it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Glide is bound to the application context rather than the activity, so the load is not
        // tied to this screen's lifecycle.
        Glide.with(getApplicationContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .centerCrop()
                )
                .load(url)
                .into(imageView);
    }


}
