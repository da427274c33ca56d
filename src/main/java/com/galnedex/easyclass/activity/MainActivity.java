/*
 * Main screen with four tabbed fragments switched by a bottom navigation bar: one HomeFragment and
 * three OtherFragment instances, each given a different HttpUtils address. Fragments are created
 * on first use, and after that they are only hidden and shown, within one transaction per switch.
 * mCurrentIndex records the visible tab and is saved so restoreFragment can find the existing
 * fragments by tag. EventBus messages mark the favorite and profile tabs stale so that they reload
 * on their next switch. Back presses first go to the current tab's web page, and a second press
 * within two seconds finishes the activity.
 */
package com.galnedex.easyclass.activity;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galnedex.easyclass.R;
import com.galnedex.easyclass.bean.MessageEvent;
import com.galnedex.easyclass.bean.SimpleData;
import com.galnedex.easyclass.fragment.HomeFragment;
import com.galnedex.easyclass.fragment.OtherFragment;
import com.galnedex.easyclass.utils.BottomNavigationViewHelper;
import com.galnedex.easyclass.utils.HttpUtils;
import com.galnedex.easyclass.utils.ProgressUtils;
import com.galnedex.easyclass.utils.UpdateUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * These four values are both mCurrentIndex values and fragment-manager tags; changing one
     * breaks restoring the fragments after recreation.
     */
    public static final String TAB_HOME_FRAGMENT = "home";
    private static final String TAB_CLASSIFICATION_FRAGMENT = "classfication";
    private static final String TAB_FAVORITE_FRAGMENT = "favorite";
    private static final String TAB_PROFILE_FRAGMENT = "profile";
    private HomeFragment mHomeFragment;
    private OtherFragment mClassifationFragment;
    private OtherFragment mFavoriteFragment;
    private OtherFragment mProfileFragment;
    private FragmentManager mFragmentManager;
    /**
     * Opened by switchToFragment and used by the show*Fragment helpers to add or show their
     * fragment; it is only valid during that call.
     */
    private FragmentTransaction mTransaction;
    BottomNavigationView mBottomNavigationView;
    /**
     * Null until the first switch; setTabFragment compares against it, and onBackPressed picks its
     * branch from it.
     */
    private String mCurrentIndex;
    private RelativeLayout mRlMain;
    /**
     * Set by onMessageEvent and cleared just before the matching tab reloads.
     */
    private boolean isFavoriteFragmentFresh = false;
    private boolean isProfileFragmentFresh = false;
    /**
     * Time of the back press that last showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mLastTime;
    private ProgressUtils progressUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any tab exists so that later events can set the stale flags; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        initWidget();
        // After recreation the fragment manager already holds the old fragments, so they are
        // looked up by tag and not added again; the version check runs only on a fresh start.
        if (savedInstanceState != null) {
            restoreFragment(savedInstanceState);
        } else {
            setTabFragment(TAB_HOME_FRAGMENT);
            checkVersion();
        }
    }

    /**
     * Asks the course server for the newest version; one above this app's versionName is offered
     * through UpdateUtils. A failed request shows nothing.
     */
    private void checkVersion() {
        final RequestQueue queue = Volley.newRequestQueue(this);
        // The queue serves this one request, so its threads stop once it is answered or has failed.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
            @Override
            public void onRequestFinished(Request<String> request) {
                queue.stop();
            }
        });
        queue.add(new StringRequest(Request.Method.POST, HttpUtils.GET_VERSION, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SimpleData simpleData = new Gson().fromJson(s, SimpleData.class);
                SimpleData.DataBean data = simpleData.getData();
                try {
                    // Both versions compare as numbers. For example, an installed versionName
                    // "1.2" against a server versionNo of 1.3 offers the update, while 1.2 against
                    // 1.2 does not.
                    float versionName = Float.parseFloat(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                    if (simpleData.isOk() && data.getVersionNo() > versionName) {
                        // getIsFlag is passed to UpdateUtils unchanged, and this class does not
                        // interpret it.
                        new UpdateUtils(MainActivity.this).updateAttention(data.getAndroidUrl(), data.getAndroidVersionContent(), data.getIsFlag());
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, null));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only event type 0 marks favorites stale, while any event marks the profile tab stale.
        // Tabs not yet created are skipped, because they are built fresh when first shown.
        if (mFavoriteFragment != null & event.type == 0) {
            isFavoriteFragmentFresh = true;
        }
        if (mProfileFragment != null) {
            isProfileFragmentFresh = true;
        }
    }

    @Override
    public int getInflaterId() {
        return R.layout.activity_main;
    }

    /**
     * Lets other code change the root background; onNavigationItemSelected also resets it on every
     * tab change.
     */
    public void setBackgroudColor(int color) {
        mRlMain.setBackgroundColor(color);
    }

    protected void initWidget() {
        mRlMain = findViewById(R.id.rl_main);
        mBottomNavigationView = findViewById(R.id.bnv_bottom);
        BottomNavigationViewHelper.disableShiftMode(mBottomNavigationView);
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);
        // Must be ready before setTabFragment or restoreFragment, which both use it; onCreate
        // calls initWidget first for that reason.
        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bottom_tab_classification:
                setTabFragment(TAB_CLASSIFICATION_FRAGMENT);
                mRlMain.setBackgroundColor(Color.WHITE);
                break;
            case R.id.bottom_tab_favorite:
                setTabFragment(TAB_FAVORITE_FRAGMENT);
                mRlMain.setBackgroundColor(Color.WHITE);
                break;
            case R.id.bottom_tab_home:
                setTabFragment(TAB_HOME_FRAGMENT);
                // Home uses the title color as its background and the other tabs use white.
                mRlMain.setBackgroundColor(getResources().getColor(R.color.title_color));
                break;
            case R.id.bottom_tab_mine:
                setTabFragment(TAB_PROFILE_FRAGMENT);
                mRlMain.setBackgroundColor(Color.WHITE);
                break;
        }
        // Returning true lets the bar show the tapped item as selected.
        return true;
    }

    private void setTabFragment(String tabName) {
        // The first call always switches, because equals(null) is false. Reselecting the current
        // tab goes to alreadyAtFragment and opens no transaction.
        if (!tabName.equals(mCurrentIndex)) {
            switchToFragment(tabName);
        } else {
            // 再次点击tab
            alreadyAtFragment(mCurrentIndex);
        }
    }

    public void switchToFragment(String index) {
        // 开启fragment事物
        mTransaction = mFragmentManager.beginTransaction();
        // 隐藏所有fragment
        hideAllFragments(mTransaction);
        // All existing fragments are hidden first and exactly one is then added or shown, so one
        // tab is visible after commit; an unknown index leaves none shown.
        switch (index) {
            case TAB_HOME_FRAGMENT:
                showHomeFragment();
                break;
            case TAB_CLASSIFICATION_FRAGMENT:
                showClassificationFragment();
                break;
            case TAB_FAVORITE_FRAGMENT:
                showFavoriteFragment();
                break;
            case TAB_PROFILE_FRAGMENT:
                showProfileFragment();
                break;
        }
        // onSaveInstanceState reads this value, so it must match the fragment shown by this
        // transaction.
        mCurrentIndex = index;
        // 提交
        mTransaction.commit();
    }

    private void alreadyAtFragment(String currentIndex) {
        switch (currentIndex) {
            case TAB_HOME_FRAGMENT:
                break;
            case TAB_CLASSIFICATION_FRAGMENT:
                break;
            case TAB_FAVORITE_FRAGMENT:
                break;
            case TAB_PROFILE_FRAGMENT:
                break;
        }
    }

    /**
     * Fragments that were never created are skipped; hiding keeps a fragment and its views alive,
     * so returning to a tab keeps its page.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (mHomeFragment != null)
            transaction.hide(mHomeFragment);
        if (mClassifationFragment != null)
            transaction.hide(mClassifationFragment);
        if (mFavoriteFragment != null)
            transaction.hide(mFavoriteFragment);
        if (mProfileFragment != null)
            transaction.hide(mProfileFragment);
    }

    private void showHomeFragment() {
        if (mHomeFragment == null) {
            // The first visit creates the fragment and adds it under its tag; later visits only
            // show it.
            mHomeFragment = HomeFragment.getInstance();
            mTransaction.add(R.id.fl_container, mHomeFragment, TAB_HOME_FRAGMENT);
        } else {
            mTransaction.show(mHomeFragment);
        }
    }

    private void showClassificationFragment() {
        if (mClassifationFragment == null) {
            mClassifationFragment = OtherFragment.getInstance(HttpUtils.url_columns);
            mTransaction.add(R.id.fl_container, mClassifationFragment, TAB_CLASSIFICATION_FRAGMENT);
        } else {
            mTransaction.show(mClassifationFragment);
        }
    }

    private void showFavoriteFragment() {
        if (mFavoriteFragment == null) {
            mFavoriteFragment = OtherFragment.getInstance(HttpUtils.url_favorites);
            mTransaction.add(R.id.fl_container, mFavoriteFragment, TAB_FAVORITE_FRAGMENT);
        } else {
            mTransaction.show(mFavoriteFragment);
            // A pending refresh applies only to an existing fragment. The flag is cleared before
            // reload, so one event causes at most one reload.
            if (isFavoriteFragmentFresh) {
                isFavoriteFragmentFresh = false;
                mFavoriteFragment.reload();
            }
        }
    }

    private void showProfileFragment() {
        if (mProfileFragment == null) {
            mProfileFragment = OtherFragment.getInstance(HttpUtils.url_my);
            mTransaction.add(R.id.fl_container, mProfileFragment, TAB_PROFILE_FRAGMENT);
        } else {
            mTransaction.show(mProfileFragment);
            if (isProfileFragmentFresh) {
                isProfileFragmentFresh = false;
                mProfileFragment.reload();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the tab key is stored; the fragment manager keeps the fragments, and
        // restoreFragment finds them by tag.
        outState.putString("index", mCurrentIndex);
        super.onSaveInstanceState(outState);
    }

    private void restoreFragment(Bundle savedInstanceState) {
        // Tabs never opened before recreation come back null and are created if their tab is
        // chosen later.
        mCurrentIndex = savedInstanceState.getString("index");
        mHomeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(TAB_HOME_FRAGMENT);
        mClassifationFragment = (OtherFragment) mFragmentManager.findFragmentByTag(TAB_CLASSIFICATION_FRAGMENT);
        mFavoriteFragment = (OtherFragment) mFragmentManager.findFragmentByTag(TAB_FAVORITE_FRAGMENT);
        mProfileFragment = (OtherFragment) mFragmentManager.findFragmentByTag(TAB_PROFILE_FRAGMENT);
        // Called directly and not through setTabFragment, because mCurrentIndex already equals the
        // saved tab and would count as a reselect, so nothing would be shown.
        switchToFragment(mCurrentIndex);
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setmBottomNavigationViewVisiable(int isVisiable) {
        mBottomNavigationView.setVisibility(isVisiable);
    }

    public void setTabHomeItemSelected() {
        // Selecting the item from code also fires onNavigationItemSelected, which switches to home
        // and sets its background.
        mBottomNavigationView.setSelectedItemId(R.id.bottom_tab_home);
    }

    @Override
    public void onBackPressed() {
        // Each tab runs the same three steps: close an open web menu (mMenuStatus 1) with the
        // page's cleanMenu script, else go back in web history, else run the two-press exit check.
        if (mCurrentIndex.equals(TAB_CLASSIFICATION_FRAGMENT)) {
            if (mClassifationFragment.mMenuStatus == 1) {
                mClassifationFragment.webView.loadUrl("javascript:cleanMenu()");
                mClassifationFragment.mMenuStatus = 0;
            } else if (mClassifationFragment.webView.canGoBack()) {
                mClassifationFragment.webView.goBack();
            } else {
                long currentTime = System.currentTimeMillis();
                // Example: with mLastTime 9000, a press at 10000 ms finishes, since 1000 is not
                // over 2000; a press at 12000 shows the toast and records 12000.
                if (currentTime - mLastTime > 2000) {
                    mLastTime = currentTime;
                    Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
            }
        } else if (mCurrentIndex.equals(TAB_HOME_FRAGMENT)) {
            if (mHomeFragment.mMenuStatus == 1) {
                mHomeFragment.webView.loadUrl("javascript:cleanMenu()");
                mHomeFragment.mMenuStatus = 0;
            } else if (mHomeFragment.webView.canGoBack()) {
                mHomeFragment.webView.goBack();
            } else {
                long currentTime = System.currentTimeMillis();
                if (currentTime - mLastTime > 2000) {
                    mLastTime = currentTime;
                    Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
            }
        } else if (mCurrentIndex.equals(TAB_PROFILE_FRAGMENT)) {
            if (mProfileFragment.mMenuStatus == 1) {
                mProfileFragment.webView.loadUrl("javascript:cleanMenu()");
                mProfileFragment.mMenuStatus = 0;
            } else if (mProfileFragment.webView.canGoBack()) {
                mProfileFragment.webView.goBack();
            } else {
                long currentTime = System.currentTimeMillis();
                if (currentTime - mLastTime > 2000) {
                    mLastTime = currentTime;
                    Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
            }
        } else if (mCurrentIndex.equals(TAB_FAVORITE_FRAGMENT)) {
            if (mFavoriteFragment.mMenuStatus == 1) {
                mFavoriteFragment.webView.loadUrl("javascript:cleanMenu()");
                mFavoriteFragment.mMenuStatus = 0;
            } else if (mFavoriteFragment.webView.canGoBack()) {
                mFavoriteFragment.webView.goBack();
            } else {
                long currentTime = System.currentTimeMillis();
                if (currentTime - mLastTime > 2000) {
                    mLastTime = currentTime;
                    Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
            }
        } else {
            // Any other index skips the web steps and goes straight to the exit check.
            long currentTime = System.currentTimeMillis();
            if (currentTime - mLastTime > 2000) {
                mLastTime = currentTime;
                Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
        }
    }

    public void showProgress() {
        // Each call creates and stores a new ProgressUtils; hideProgress acts on the last one
        // stored, so it must follow a showProgress call.
        progressUtils = new ProgressUtils(this, 1);
        progressUtils.showProgress();
    }

    public void hideProgress() {
        progressUtils.hideProgress();
    }

}
