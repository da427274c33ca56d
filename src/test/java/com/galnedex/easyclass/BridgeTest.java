/*
 * Calls each bridge method through callBridge on the Home or profile WebView, then checks the
 * effect the app shows. Effects checked are the user row in UserDaoImpl, the bottom bar's
 * visibility, the selected tab, page reloads and the intents the bridge starts. Each started
 * intent is taken from the shadow's queue and built into its activity, so the About, clear-cache
 * and VIP screens are tested as the bridge opens them.
 */
package com.galnedex.easyclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnedex.easyclass.activity.AboutActivity;
import com.galnedex.easyclass.activity.ClearCacheActivity;
import com.galnedex.easyclass.activity.MainActivity;
import com.galnedex.easyclass.activity.PlayVideoActivity;
import com.galnedex.easyclass.activity.VIPDetailActivity;
import com.galnedex.easyclass.sqlite.UserDaoImpl;
import com.galnedex.easyclass.utils.HttpUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Each call of the pages' bridge "client", and the user store it rests on. */
public class BridgeTest extends AppTestBase {
    private MainActivity main;
    private WebView home;
    private WebView profile;
    private UserDaoImpl users;

    @Before
    public void setUp() {
        main = startMain().get();
        home = webView(main, MainActivity.TAB_HOME_FRAGMENT);
        // The Mine tab is selected before the profile WebView is fetched, so the lookup by the tag
        // profile runs after that tab has been shown.
        selectTab(main, R.id.bottom_tab_mine);
        profile = webView(main, "profile");
        // A separate UserDaoImpl on the same activity reads what the bridge stored, so the
        // assertions check the store rather than the screen.
        users = new UserDaoImpl(main);
    }

    private int bar() {
        return main.findViewById(R.id.bnv_bottom).getVisibility();
    }

    private Intent started(WebView page, String call, Object... args) throws Exception {
        callBridge(page, call, args);
        // getNextStartedActivity returns the oldest intent this activity started that has not yet
        // been read, or null.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void signInStoresTheUserReplacingTheOldOne() throws Exception {
        // savePhoneAndUid returns true and keeps a single user: the second sign-in replaces the
        // first, so only u2 and its phone are read back.
        assertEquals(true, callBridge(home, "savePhoneAndUid", "13800000001", "u1"));
        assertEquals(View.VISIBLE, bar());
        callBridge(home, "savePhoneAndUid", "13800000002", "u2");
        assertEquals("u2", users.getUid());
        assertEquals("13800000002", users.getPhone());
    }

    @Test
    public void signInOnAnotherTabGoesHomeAndLoadsProfile() throws Exception {
        // A sign-in from the profile page switches the selection to Home and loads url_my into the
        // profile WebView, with the bar visible.
        callBridge(profile, "savePhoneAndUid", "13800000003", "u3");
        assertEquals("u3", users.getUid());
        assertEquals(R.id.bottom_tab_home, ((BottomNavigationView) main.findViewById(R.id.bnv_bottom)).getSelectedItemId());
        assertEquals(HttpUtils.url_my, shadowOf(profile).getLastLoadedUrl());
        assertEquals(View.VISIBLE, bar());
    }

    @Test
    public void signOutDeletesTheUserAndHidesBar() throws Exception {
        callBridge(profile, "savePhoneAndUid", "13800000004", "u4");
        assertEquals(true, callBridge(profile, "deletePhoneAndUid"));
        // After sign-out the stored uid reads as an empty string, not null, and the bar is GONE
        // rather than INVISIBLE.
        assertEquals("", users.getUid());
        assertEquals(View.GONE, bar());
    }

    @Test
    public void barHidesAndShowsOnRequest() throws Exception {
        callBridge(profile, "hideBottomBar");
        assertEquals(View.GONE, bar());
        callBridge(profile, "showBottomBar");
        assertEquals(View.VISIBLE, bar());
    }

    @Test
    public void versionIsTheManifests() throws Exception {
        // Both values come from the manifest as Robolectric loads it: version code 1 and version
        // name 1.0, which About shows as V1.0.
        assertEquals(1, callBridge(home, "getVersionCode"));
        assertEquals("1.0", callBridge(profile, "getVersionName"));
    }

    @Test
    public void refreshReloadsThePage() throws Exception {
        callBridge(home, "refreshPage");
        // getReloadInvocations counts WebView.reload calls, so refreshPage must reload exactly
        // once.
        assertEquals(1, shadowOf(home).getReloadInvocations());
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        Intent intent = started(profile, "openAboutPage");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("EasyClass", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void clearCacheShowsSizeAndClearsOnConfirmOnly() throws Exception {
        // setLength grows the file to 2097152 bytes without writing data; getFormatSize turns that
        // into 2048 KB and then 2.0MB.
        File cached = new File(main.getCacheDir(), "page.bin");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            file.setLength(2 * 1024 * 1024);
        }
        Intent intent = started(profile, "clearCache");
        ClearCacheActivity clear = Robolectric.buildActivity(ClearCacheActivity.class, intent).setup().get();
        TextView size = clear.findViewById(R.id.tv_cache_size);
        assertEquals("2.0MB", size.getText().toString());

        clear.findViewById(R.id.iv_clear_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(cached.exists());

        ShadowLooper.idleMainLooper(); // the click debounce ends
        clear.findViewById(R.id.iv_clear_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // the dialog hands the click on through its handler
        assertFalse(cached.exists());
        // The test lets 1.5 s of looper time pass before reading the size, so the refreshed text,
        // 0K for an empty cache, has been posted and applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("0K", size.getText().toString());
        clear.findViewById(R.id.iv_back).performClick();
        assertTrue(clear.isFinishing());
    }

    @Test
    public void openVipShowsTheVipPage() throws Exception {
        Intent intent = started(home, "actionStartOpenVip");
        VIPDetailActivity vip = Robolectric.buildActivity(VIPDetailActivity.class, intent).setup().get();
        // actionStartOpenVip opens VIPDetailActivity on url_vip_detail, not the url_vip_open page
        // that DianXinVipH5Activity loads.
        assertEquals(HttpUtils.url_vip_detail, shadowOf((WebView) vip.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void actionStartOpensThePlayerWithItsExtras() throws Exception {
        // The arguments are typed as the page sends them: a string id and two ints. They arrive as
        // the extras id, isFirstWatch and vipEnabled, and the default -1 would show that an int
        // extra is missing.
        Intent intent = started(profile, "actionStart", "2", 1, 0);
        assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
        assertEquals(1, intent.getIntExtra("isFirstWatch", -1));
        assertEquals(0, intent.getIntExtra("vipEnabled", -1));
    }
}
