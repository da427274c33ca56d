package com.galnedex.easyclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import com.galnedex.easyclass.activity.MainActivity;
import com.galnedex.easyclass.bean.VideoBean;
import com.galnedex.easyclass.sqlite.UserDaoImpl;
import com.galnedex.easyclass.utils.HttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start shows the labelled bottom bar and the Home tab, on the login page or the user's home page. */
public class StartTest extends AppTestBase {

    @Test
    public void withoutUserHomeShowsLoginAndHidesBar() {
        MainActivity main = startMain().get();
        assertEquals(HttpUtils.login, shadowOf(webView(main, MainActivity.TAB_HOME_FRAGMENT)).getLastLoadedUrl());
        BottomNavigationView bar = main.findViewById(R.id.bnv_bottom);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(4, bar.getMenu().size());
        assertEquals(LabelVisibilityMode.LABEL_VISIBILITY_LABELED, bar.getLabelVisibilityMode());
        assertFalse(bar.isItemHorizontalTranslationEnabled());
    }

    @Test
    public void withStoredUserHomeShowsItsPage() {
        VideoBean user = new VideoBean();
        user.phone = "13800000001";
        user.uid = "u1";
        new UserDaoImpl(RuntimeEnvironment.getApplication()).insert(user);
        MainActivity main = startMain().get();
        assertEquals(HttpUtils.url + "&phone=13800000001",
                shadowOf(webView(main, MainActivity.TAB_HOME_FRAGMENT)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bnv_bottom).getVisibility());
    }
}
