/*
 * Shows a web page inside MainActivity, starting at either a login page or a home page keyed by
 * the stored phone number, and lets that page call into native code. When the view is created, the
 * stored user record is read through UserDao, and its phone decides which URL loads first. The
 * WebViewClient records each URL as it starts loading. When the load finishes, that URL sets the
 * activity's progress indicator, background color and bottom navigation visibility, and then the
 * page's getStatus function is called. Page script reaches native code through the object
 * registered as "client". Calls that touch views are posted to the handler, because bridge methods
 * run on a WebView background thread.
 */
package com.galnedex.easyclass.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnedex.easyclass.R;
import com.galnedex.easyclass.activity.ErrorActivity;
import com.galnedex.easyclass.activity.MainActivity;
import com.galnedex.easyclass.activity.PlayVideoActivity;
import com.galnedex.easyclass.activity.VIPDetailActivity;
import com.galnedex.easyclass.bean.VideoBean;
import com.galnedex.easyclass.sqlite.UserDao;
import com.galnedex.easyclass.sqlite.UserDaoImpl;
import com.galnedex.easyclass.utils.HttpUtils;

public class HomeFragment extends Fragment {
    private static HomeFragment homeFragment;
    public WebView webView;
    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    private MainActivity mActivity;
    /**
     * Holds the URL last reported by onPageStarted; onPageFinished compares this field rather than
     * its own url argument.
     */
    private String mCurrentUrl;
    private VideoBean videoBean;
    private UserDao userDao;
    /**
     * Null when no user record is stored, and that null selects the login page in initWebView.
     */
    private String phone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a MainActivity.
        mActivity = (MainActivity) context;
    }

    /**
     * Every call builds a new fragment and overwrites the static field; no arguments are attached.
     */
    public static HomeFragment getInstance() {
        homeFragment = new HomeFragment();
        return homeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home_web_view, container, false);
        userDao = new UserDaoImpl(mActivity);
        // query may return null when nothing is stored, and phone then stays null.
        videoBean = userDao.query();
        if (videoBean != null) {
            phone = videoBean.phone;
        }

        // Must run after phone is read, because the start URL is chosen from it.
        initWebView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initWebView(View view) {
        webView = view.findViewById(R.id.webview);
        // Registered before any loadUrl so the first page already sees window.client.
        webView.addJavascriptInterface(new MyJavaScript(), "client");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mCurrentUrl = url;
                mActivity.showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mActivity.hideProgress();

                // For example, a finished load of HttpUtils.login gives blue_color, url_search
                // gives white, and every other URL gives title_color.
                if (mCurrentUrl.equals(HttpUtils.login)) {
                    mActivity.setBackgroudColor(getResources().getColor(R.color.blue_color));
                } else if (mCurrentUrl.equals(HttpUtils.url_search)) {
                    mActivity.setBackgroudColor(Color.WHITE);
                } else {
                    mActivity.setBackgroudColor(getResources().getColor(R.color.title_color));
                }
                // The home URL is rebuilt from the phone field read in onCreateView;
                // savePhoneAndUid stores a new record but does not change this field.
                if (mCurrentUrl.equals(HttpUtils.url_flag) || mCurrentUrl.equals(HttpUtils.url + "&phone=" + phone)) {
                    mActivity.setmBottomNavigationViewVisiable(View.VISIBLE);
                } else {
                    mActivity.setmBottomNavigationViewVisiable(View.GONE);
                }
                // Runs after every finished load, so each page shown here is expected to define
                // getStatus.
                webView.loadUrl("javascript:getStatus()");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error opens ErrorActivity and finishes MainActivity, closing the whole
                // main screen.
                startActivity(new Intent(mActivity, ErrorActivity.class));
                view.stopLoading();
                mActivity.finish();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The app cache lives under the app's cache directory and is capped at 5 * 1024 * 1024 =
        // 5,242,880 bytes.
        webSettings.setAppCachePath(mActivity.getCacheDir().getPath());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSaveFormData(true); // 保存表单数据
        webSettings.setSavePassword(true); // 保存密码
        webSettings.setAppCacheEnabled(true); // 设置缓存

        // With a stored phone, the home URL gets it appended as "&phone=…"; otherwise the login
        // page loads and the bar is hidden at once.
        if (phone != null) {
            webView.loadUrl(HttpUtils.url + "&phone=" + phone);
        } else {
            webView.loadUrl(HttpUtils.login);
            mActivity.setmBottomNavigationViewVisiable(View.GONE);
        }
    }

    /**
     * Returns null if the package lookup throws; the exception is only printed.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Built with no Looper argument, so it uses the looper of the thread that constructs the
     * fragment. Code 1 shows the bottom bar, code 4 reloads the page, and other codes do nothing.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mActivity.setmBottomNavigationViewVisiable(View.VISIBLE);
                    break;
                case 4:
                    webView.reload();
                    break;
            }
            return false;
        }
    });
    /**
     * Last value the page passed to menuStatus; it starts at 0.
     */
    public int mMenuStatus = 0;

    class MyJavaScript {
        @JavascriptInterface
        public int getVersionCode() {
            return getPackageInfo(mActivity).versionCode;
        }

        @JavascriptInterface
        public String getVersionName() {
            return getPackageInfo(mActivity).versionName;
        }

        /**
         * The three values are forwarded unchanged as extras named "id", "isFirstWatch" and
         * "vipEnabled".
         */
        @JavascriptInterface
        public void actionStart(String id, int isFirstWatch, int vipEnabled) {
            Intent intent = new Intent(mActivity, PlayVideoActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("isFirstWatch", isFirstWatch);
            intent.putExtra("vipEnabled", vipEnabled);
            startActivity(intent);
        }

        @JavascriptInterface
        public void refreshPage() {
            // Goes through the handler because WebView.reload must run on the UI thread, not the
            // bridge thread.
            handler.sendEmptyMessage(4);
        }

        @JavascriptInterface
        public void actionStartOpenVip() {
            Intent intentVip = new Intent(mActivity, VIPDetailActivity.class);
            // The "home" extra tells VIPDetailActivity it was opened from this screen.
            intentVip.putExtra("home", "home");
            startActivity(intentVip);
        }

        @JavascriptInterface
        public boolean savePhoneAndUid(String phone, String uid) {
            // Clears every stored record first, so a later query returns only this one. Message 1
            // then shows the bottom bar, and the method always returns true.
            userDao.deleteAll();
            VideoBean cBean = new VideoBean();
            cBean.phone = phone;
            cBean.uid = uid;
            userDao.insert(cBean);
            handler.sendEmptyMessage(1);
            return true;

        }

        @JavascriptInterface
        public void menuStatus(int open) {
            // Only stores the value; nothing else in this class acts on it.
            mMenuStatus = open;

        }
    }
}
