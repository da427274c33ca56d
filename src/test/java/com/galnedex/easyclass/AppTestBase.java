/*
 * Base for the Robolectric tests. CourseServer.start is called with HttpUtils.BASE before each
 * test class, the same base every page and API address in the app is built on. The helpers drive
 * the app as a user or a page script would: start MainActivity, tap a tab, fetch a tab's WebView
 * by fragment tag, or call the JavaScript bridge. selectTab and callBridge idle the main looper
 * afterwards, so work they posted has run before the test asserts.
 */
package com.galnedex.easyclass;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.galnedex.easyclass.activity.MainActivity;
import com.galnedex.easyclass.utils.HttpUtils;

import courseserver.CourseServer;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Runs the app under Robolectric beside the course server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startCourseServer() throws Exception {
        CourseServer.start(HttpUtils.BASE);
    }

    /** Runs the main looper until condition holds (a Volley answer arrives there), 10 s at most. */
    public static boolean waitUntil(BooleanSupplier condition) {
        return waitUntil(condition, 10_000);
    }

    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        // The deadline is measured in real time through nanoTime; for example, 500 ms puts it
        // 500000000 ns ahead. The condition is checked after each idle, so answers already posted
        // to the main looper are delivered first, and the 10 ms sleep gives a network thread time
        // to post more.
        long end = System.nanoTime() + millis * 1_000_000;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** Live threads of Volley request queues. */
    public static long volleyThreads() {
        // Matches threads by the package prefix of their class, so it counts the dispatcher
        // threads of every live Volley queue in the JVM, not just one queue's.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getName().startsWith("com.android.volley.")).count();
    }

    public static ActivityController<MainActivity> startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Taps a bottom tab, as the user would. */
    public static void selectTab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.bnv_bottom)).setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static WebView webView(MainActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Casts the fragment's root view, so the tag must name a fragment whose view is itself a
        // WebView; an unknown tag gives a null fragment and a NullPointerException.
        return (WebView) fragment.getView();
    }

    /** Calls the page bridge "client" of a WebView as the page's JavaScript would. */
    public static Object callBridge(WebView webView, String name, Object... args) throws Exception {
        Object client = shadowOf(webView).getJavascriptInterface("client");
        // The first declared method with the name is invoked, so overloads are not told apart by
        // their arguments. setAccessible lets the call reach the method even if the bridge class
        // is not public.
        for (Method method : client.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                Object result = method.invoke(client, args);
                shadowOf(Looper.getMainLooper()).idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }
}
