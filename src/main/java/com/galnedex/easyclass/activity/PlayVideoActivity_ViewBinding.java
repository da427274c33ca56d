/*
 * Ties PlayVideoActivity's fourteen view fields and its handleClickEvent method to the activity's
 * layout. The constructor looks up each view by id and casts it to its field's type. It attaches a
 * debouncing listener to six views: favorite, thumb-up, share, send-comment, openvip and back.
 * Each listener calls handleClickEvent with the clicked view. unbind clears the target, the fields
 * and the six listeners, and it may run once only.
 */
package com.galnedex.easyclass.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnedex.easyclass.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class PlayVideoActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which uses this to detect a repeated call.
   */
  private PlayVideoActivity target;

  /**
   * Holds the tv_favorite_count view so unbind can remove its listener.
   */
  private View view2131231047;

  /**
   * Holds the tv_share_count view for listener removal.
   */
  private View view2131231049;

  /**
   * Holds the tv_thumb_up_count view for listener removal.
   */
  private View view2131231052;

  /**
   * Holds the iv_send_comment view for listener removal.
   */
  private View view2131230889;

  /**
   * Holds the openvip view for listener removal.
   */
  private View view2131230923;

  /**
   * Holds the iv_back view, which has no field in the activity, for listener removal.
   */
  private View view2131230882;

  @UiThread
  public PlayVideoActivity_ViewBinding(PlayVideoActivity target) {
    // With only an activity given, lookups start at the window's decor view, so setContentView
    // must have run already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayVideoActivity_ViewBinding(final PlayVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is of another type, and the
    // quoted text names the member in that error.
    target.mStandardGSYVideoPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'mStandardGSYVideoPlayer'", StandardGSYVideoPlayer.class);
    target.mTvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'mTvVideoTitle'", TextView.class);
    target.mTvVideoDesc = Utils.findRequiredViewAsType(source, R.id.tv_video_desc, "field 'mTvVideoDesc'", TextView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    // A view that is both a field and a click target is looked up once and cast, then gets its
    // listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.tv_favorite_count, "field 'mTvFavoriteCount' and method 'handleClickEvent'");
    target.mTvFavoriteCount = Utils.castView(view, R.id.tv_favorite_count, "field 'mTvFavoriteCount'", TextView.class);
    view2131231047 = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread has
    // run, so a fast double tap calls handleClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_thumb_up_count, "field 'mTvThumbUpCount' and method 'handleClickEvent'");
    target.mTvThumbUpCount = Utils.castView(view, R.id.tv_thumb_up_count, "field 'mTvThumbUpCount'", TextView.class);
    view2131231052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_count, "field 'mTvShareCount' and method 'handleClickEvent'");
    target.mTvShareCount = Utils.castView(view, R.id.tv_share_count, "field 'mTvShareCount'", TextView.class);
    view2131231049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClickEvent(p0);
      }
    });
    target.mTvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'mTvViewCount'", TextView.class);
    target.mCommentRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recycler_view, "field 'mCommentRecyclerView'", RecyclerView.class);
    target.mEtCommentContent = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'mEtCommentContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_send_comment, "field 'mIvSendComment' and method 'handleClickEvent'");
    target.mIvSendComment = Utils.castView(view, R.id.iv_send_comment, "field 'mIvSendComment'", ImageView.class);
    view2131230889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClickEvent(p0);
      }
    });
    target.mRlVipLayout = Utils.findRequiredViewAsType(source, R.id.rl_vip_layout, "field 'mRlVipLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.openvip, "field 'mIvOpenVip' and method 'handleClickEvent'");
    target.mIvOpenVip = Utils.castView(view, R.id.openvip, "field 'mIvOpenVip'", TextView.class);
    view2131230923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClickEvent(p0);
      }
    });
    target.mIvCommentEmpty = Utils.findRequiredViewAsType(source, R.id.iv_comment_empty, "field 'mIvCommentEmpty'", ImageView.class);
    // The back view gets a listener but no field; only view2131230882 keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'handleClickEvent'");
    view2131230882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayVideoActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding; code that reads
    // them later gets null.
    target.mStandardGSYVideoPlayer = null;
    target.mTvVideoTitle = null;
    target.mTvVideoDesc = null;
    target.mTvCommentCount = null;
    target.mTvFavoriteCount = null;
    target.mTvThumbUpCount = null;
    target.mTvShareCount = null;
    target.mTvViewCount = null;
    target.mCommentRecyclerView = null;
    target.mEtCommentContent = null;
    target.mIvSendComment = null;
    target.mRlVipLayout = null;
    target.mIvOpenVip = null;
    target.mIvCommentEmpty = null;

    // Listener removal uses the saved holders, because the activity's fields were nulled above and
    // the back view never had one.
    view2131231047.setOnClickListener(null);
    view2131231047 = null;
    view2131231052.setOnClickListener(null);
    view2131231052 = null;
    view2131231049.setOnClickListener(null);
    view2131231049 = null;
    view2131230889.setOnClickListener(null);
    view2131230889 = null;
    view2131230923.setOnClickListener(null);
    view2131230923 = null;
    view2131230882.setOnClickListener(null);
    view2131230882 = null;
  }
}
