/*
 * Finds the launcher activity through the package manager's launch intent rather than naming a
 * class. It runs that activity through Robolectric's full setup while the course server runs, via
 * AppTestBase. It then prints what the first screen shows: the activity class, the selected bottom
 * tab, the address the visible tab's WebView last loaded, and whether the bottom bar is shown.
 */
package com.galnedex.easyclass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start (mvn -q test -Dtest=AppStart): launches the manifest's launcher activity under
 * Robolectric, the app's host here, beside the course server stand-in, and prints the first screen.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName with asSubclass turns the intent's component name into an Activity class,
        // and throws ClassCastException if that class is not an activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        BottomNavigationView bar = activity.findViewById(R.id.bnv_bottom);
        ViewGroup tabs = activity.findViewById(R.id.fl_container);
        WebView shown = null;
        // If several children of fl_container are visible, the last one is kept; if none is, the
        // address prints as none. A visible child that is not a WebView would throw
        // ClassCastException.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown = (WebView) tabs.getChildAt(i);
            }
        }
        System.out.println("launcher activity: " + activity.getClass().getName());
        System.out.println("tab: " + bar.getMenu().findItem(bar.getSelectedItemId()).getTitle());
        System.out.println("loaded address: " + (shown == null ? "none" : shadowOf(shown).getLastLoadedUrl()));
        System.out.println("bottom bar: " + (bar.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
    }
}
