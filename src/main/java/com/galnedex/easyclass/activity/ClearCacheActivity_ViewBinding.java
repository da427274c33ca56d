/*
 * Connects ClearCacheActivity's annotated members to its layout. The constructor looks up
 * tv_cache_size and the two image buttons, and routes both buttons to handleClick through
 * debouncing listeners. unbind undoes each of these links.
 */
package com.galnedex.easyclass.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnedex.easyclass.R;

public class ClearCacheActivity_ViewBinding implements Unbinder {
  private ClearCacheActivity target;

  private View view2131230883;

  private View view2131230882;

  @UiThread
  public ClearCacheActivity_ViewBinding(ClearCacheActivity target) {
    // With only an activity given, the lookup root is the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClearCacheActivity_ViewBinding(final ClearCacheActivity target, View source) {
    this.target = target;

    View view;
    target.mCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_cache, "method 'handleClick'");
    view2131230883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'handleClick'");
    view2131230882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClearCacheActivity target = this.target;
    // A second call throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCacheSize = null;

    // The saved view holders are used because removing the listeners drops their anonymous
    // classes' reference to the activity.
    view2131230883.setOnClickListener(null);
    view2131230883 = null;
    view2131230882.setOnClickListener(null);
    view2131230882 = null;
  }
}
