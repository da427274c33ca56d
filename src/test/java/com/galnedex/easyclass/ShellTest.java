package com.galnedex.easyclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galnedex.easyclass.activity.ErrorActivity;
import com.galnedex.easyclass.activity.MainActivity;
import com.galnedex.easyclass.activity.PayContentActivity;
import com.galnedex.easyclass.bean.MessageEvent;
import com.galnedex.easyclass.utils.HttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tabs, page feedback, load error, back and the pay page; and the rules they rest on. */
public class ShellTest extends AppTestBase {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private BottomNavigationView bar;

    @Before
    public void setUp() {
        controller = startMain();
        main = controller.get();
        bar = main.findViewById(R.id.bnv_bottom);
    }

    private WebView select(int item, String tag) {
        selectTab(main, item);
        return webView(main, tag);
    }

    private int background() {
        return ((ColorDrawable) main.findViewById(R.id.rl_main).getBackground()).getColor();
    }

    @Test
    public void eachTabShowsItsPageAndBackground() {
        int titleColor = main.getResources().getColor(R.color.title_color);
        Object[][] tabs = {
                {R.id.bottom_tab_classification, "classfication", HttpUtils.url_columns, Color.WHITE},
                {R.id.bottom_tab_favorite, "favorite", HttpUtils.url_favorites, Color.WHITE},
                {R.id.bottom_tab_mine, "profile", HttpUtils.url_my, Color.WHITE},
                {R.id.bottom_tab_home, MainActivity.TAB_HOME_FRAGMENT, HttpUtils.login, titleColor}};
        for (Object[] tab : tabs) {
            WebView page = select((Integer) tab[0], (String) tab[1]);
            assertEquals(tab[2], shadowOf(page).getLastLoadedUrl());
            assertEquals(tab[3], background());
            ViewGroup pages = main.findViewById(R.id.fl_container);
            for (int i = 0; i < pages.getChildCount(); i++) {
                assertEquals(pages.getChildAt(i) == page, pages.getChildAt(i).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void sameTabAgainDoesNothingAndRecreationRestoresTheTab() {
        WebView favorites = select(R.id.bottom_tab_favorite, "favorite");
        assertSame(favorites, select(R.id.bottom_tab_favorite, "favorite"));
        assertEquals(0, shadowOf(favorites).getReloadInvocations());

        main = controller.recreate().get();
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("favorite").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_HOME_FRAGMENT).isVisible());
    }

    @Test
    public void pageStartShowsLoadingAndPageEndHidesItAndAsksForStatus() {
        WebView home = webView(main, MainActivity.TAB_HOME_FRAGMENT);
        WebViewClient client = shadowOf(home).getWebViewClient();
        client.onPageStarted(home, HttpUtils.url_flag, null);
        AlertDialog loading = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        client.onPageFinished(home, HttpUtils.url_flag);
        assertFalse(loading.isShowing());
        assertEquals("javascript:getStatus()", shadowOf(home).getLastLoadedUrl());
    }

    @Test
    public void pageAddressDecidesBackgroundAndBar() {
        int blue = main.getResources().getColor(R.color.blue_color);
        int titleColor = main.getResources().getColor(R.color.title_color);
        WebView home = webView(main, MainActivity.TAB_HOME_FRAGMENT);
        WebView columns = select(R.id.bottom_tab_classification, "classfication");
        Object[][] pages = {
                {home, HttpUtils.login, blue, View.GONE},
                {home, HttpUtils.url_search, Color.WHITE, View.GONE},
                {home, HttpUtils.url_flag, titleColor, View.VISIBLE},
                {home, HttpUtils.BASE + "course.html", titleColor, View.GONE},
                {columns, HttpUtils.login_out, blue, View.GONE},
                {columns, HttpUtils.url_favorites, Color.WHITE, View.VISIBLE},
                {columns, HttpUtils.BASE + "course.html", Color.WHITE, View.GONE}};
        for (Object[] page : pages) {
            WebView view = (WebView) page[0];
            shadowOf(view).getWebViewClient().onPageStarted(view, (String) page[1], null);
            shadowOf(view).getWebViewClient().onPageFinished(view, (String) page[1]);
            assertEquals((String) page[1], page[2], background());
            assertEquals((String) page[1], page[3], bar.getVisibility());
        }
    }

    @Test
    public void loadErrorOpensErrorPageWhichStartsTheAppAgain() {
        WebView home = webView(main, MainActivity.TAB_HOME_FRAGMENT);
        shadowOf(home).getWebViewClient().onReceivedError(home, -2, "host lookup", HttpUtils.login);
        assertTrue(main.isFinishing());
        Intent error = shadowOf(main).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());

        ErrorActivity errorActivity = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
        errorActivity.findViewById(R.id.btn_reload).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(errorActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(errorActivity.isFinishing());
    }

    @Test
    public void backClosesMenuThenGoesBackThenExitsOnSecondPressWithin2s() throws Exception {
        int[] items = {R.id.bottom_tab_classification, R.id.bottom_tab_favorite, R.id.bottom_tab_home, R.id.bottom_tab_mine};
        String[] tags = {"classfication", "favorite", MainActivity.TAB_HOME_FRAGMENT, "profile"};
        for (int i = 0; i < items.length; i++) {
            WebView page = select(items[i], tags[i]);
            callBridge(page, "menuStatus", 1);
            main.onBackPressed();
            assertEquals("javascript:cleanMenu()", shadowOf(page).getLastLoadedUrl());
            shadowOf(page).setCanGoBack(true);
            main.onBackPressed();
            assertEquals(1, shadowOf(page).getGoBackInvocations());
        }

        shadowOf(webView(main, "profile")).setCanGoBack(false);
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        Thread.sleep(2001); // the window is measured on the wall clock
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void favoritesReloadOnceAfterType0AndProfileAfterAnyEvent() {
        WebView favorites = select(R.id.bottom_tab_favorite, "favorite");
        WebView profile = select(R.id.bottom_tab_mine, "profile");
        MessageEvent startIcon = new MessageEvent();
        startIcon.type = 1;
        EventBus.getDefault().post(startIcon);
        select(R.id.bottom_tab_favorite, "favorite");
        assertEquals(0, shadowOf(favorites).getReloadInvocations());
        EventBus.getDefault().post(new MessageEvent());
        select(R.id.bottom_tab_home, MainActivity.TAB_HOME_FRAGMENT);
        select(R.id.bottom_tab_favorite, "favorite");
        select(R.id.bottom_tab_mine, "profile");
        select(R.id.bottom_tab_favorite, "favorite");
        assertEquals(1, shadowOf(favorites).getReloadInvocations());
        assertEquals(1, shadowOf(profile).getReloadInvocations());
    }

    @Test
    public void payContentShowsItsLayout() {
        PayContentActivity pay = Robolectric.buildActivity(PayContentActivity.class).setup().get();
        TextView content = (TextView) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(pay.getString(R.string.pay_content), content.getText().toString());
    }
}
