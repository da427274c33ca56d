/*
 * Shows the app's total cache size and lets the user clear it after confirming in a dialog.
 * onCreate fills the size label once. The confirm path shows a progress indicator and calls
 * MyDataCleanManager.clearAllCache on the main thread. It then waits a fixed 1.5 seconds before
 * hiding the indicator and reading the size again. Clicks on the clear and back images reach
 * handleClick through the ButterKnife binding.
 */
package com.galnedex.easyclass.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnedex.easyclass.R;
import com.galnedex.easyclass.utils.MyDataCleanManager;
import com.galnedex.easyclass.utils.ProgressUtils;

public class ClearCacheActivity extends BaseActivity {
    private ProgressUtils mProgressUtils;
    @BindView(R.id.tv_cache_size)
    TextView mCacheSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache);
        // Created once here and shared with the dialog's confirm handler, which shows it before
        // clearing and hides it in the delayed task.
        mProgressUtils = new ProgressUtils(this, 1);
        // Binding must follow setContentView, because the binder looks up tv_cache_size in the
        // window's views; mCacheSize stays null until this runs.
        ButterKnife.bind(this);
        try {
            // Any failure while measuring is only printed, and the label keeps its layout text.
            mCacheSize.setText(MyDataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getInflaterId() {
        return R.layout.activity_clear_cache;
    }

    @OnClick({R.id.iv_clear_cache, R.id.iv_back})
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear_cache:
                // Cancel and a tap outside the dialog (setCancelable(true)) only close it; only
                // the positive button clears the cache.
                AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                        .setTitle("温馨提示")
                        .setMessage("清理缓存可能需要一段时间，请耐心等待")
                        .setCancelable(true)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                mProgressUtils.showProgress();
                                // Clearing runs synchronously on the UI thread before the refresh
                                // is posted, so the later size read sees its result.
                                MyDataCleanManager.clearAllCache(ClearCacheActivity.this);
                                // The refresh waits a fixed 1500 ms rather than for a completion
                                // signal. The Handler is built in a click callback, so it posts to
                                // the main looper and the runnable may touch views.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressUtils.hideProgress();
                                        try {
                                            // Reads the size again after clearing, so the label
                                            // shows whatever cache remains.
                                            mCacheSize.setText(MyDataCleanManager.getTotalCacheSize(ClearCacheActivity.this));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 1500);
                            }
                        }).create();
                dialog.show();
                break;
        }
    }
}
