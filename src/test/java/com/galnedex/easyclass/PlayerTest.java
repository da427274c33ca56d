/*
 * Opens PlayVideoActivity as the Home page does, through the bridge's actionStart, and checks it
 * against the course server's answers. The areas covered are details and counts, VIP-only
 * refusals, like and favourite toggles, comments, the view count, the saved play position,
 * fullscreen, sharing, a failed load and the cleanup of request threads. A user is signed in by
 * writing it to UserDaoImpl before MainActivity starts. Each server answer is awaited with
 * waitUntil on a visible text. Expected numbers are read from the screen or from info, which calls
 * the API the player uses, so they follow the server's current state rather than constants.
 */
package com.galnedex.easyclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnedex.easyclass.activity.DianXinVipH5Activity;
import com.galnedex.easyclass.activity.MainActivity;
import com.galnedex.easyclass.activity.PlayVideoActivity;
import com.galnedex.easyclass.bean.VideoBean;
import com.galnedex.easyclass.sqlite.UserDaoImpl;
import com.galnedex.easyclass.utils.HttpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The player as the bridge's actionStart opens it, against the course server stand-in. */
public class PlayerTest extends AppTestBase {
    private MainActivity main;
    /**
     * Static so that the static helper show can keep the controller of the player it built last.
     * Tests drive that player's pause, stop and destroy through this field.
     */
    private static ActivityController<PlayVideoActivity> shown;

    private PlayVideoActivity open(String id, int vipEnabled, String uid) throws Exception {
        return show(startIntent(id, vipEnabled, uid));
    }

    /** Signs uid in (none for null), then asks the Home page's bridge to open the video. */
    private Intent startIntent(String id, int vipEnabled, String uid) throws Exception {
        // The phone is 139 followed by the uid, so uid d15 is stored as 139d15. A null uid inserts
        // nothing, and the player opens signed out.
        if (uid != null) {
            VideoBean user = new VideoBean();
            user.phone = "139" + uid;
            user.uid = uid;
            new UserDaoImpl(RuntimeEnvironment.getApplication()).insert(user);
        }
        // A new MainActivity is built on each call, so main always holds the activity that started
        // the latest player, and the tab helpers act on it.
        main = startMain().get();
        callBridge(webView(main, MainActivity.TAB_HOME_FRAGMENT), "actionStart", id, 1, vipEnabled);
        // Only the intent is returned; failedDetailsSayWhyAndCloseTheScreen builds the player
        // itself, because show would wait for a title that never comes.
        return shadowOf(main).getNextStartedActivity();
    }

    private static PlayVideoActivity show(Intent intent) {
        shown = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
        PlayVideoActivity play = shown.get();
        // The title stays empty until the video info answer arrives, so a non-empty title marks
        // loaded details; show fails the test if that takes more than 10 s.
        assertTrue(waitUntil(() -> text(play, R.id.tv_video_title).length() > 0));
        return play;
    }

    private static String text(PlayVideoActivity play, int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    private static void click(PlayVideoActivity play, int id) {
        play.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(); // ends the click debounce
    }

    /** Taps a like or favourite count; the server's answer sets the count and the icon. */
    private static void toggle(PlayVideoActivity play, int id, int count, int icon) {
        click(play, id);
        // The count text changes only when the server's answer arrives, so the test waits for the
        // exact decimal count before checking the icon.
        assertTrue(waitUntil(() -> text(play, id).equals("" + count)));
        assertTrue(showsIcon(play, id, icon));
    }

    private static boolean showsIcon(PlayVideoActivity play, int id, int drawable) {
        // Index 1 of getCompoundDrawables is the top drawable. Comparing constant states matches
        // two drawables loaded from the same resource, even though each getDrawable call returns a
        // new object.
        Drawable top = ((TextView) play.findViewById(id)).getCompoundDrawables()[1];
        return top.getConstantState() == ContextCompat.getDrawable(play, drawable).getConstantState();
    }

    private static StandardGSYVideoPlayer player(PlayVideoActivity play) {
        return play.findViewById(R.id.detail_player);
    }

    private static JsonObject info(String id, String uid) throws Exception {
        // Queries the server directly with the uid, so the result includes any likes, views or
        // playback time that earlier taps in the same test produced.
        URL url = new URL(HttpUtils.GET_VIDEO_INFO + "?id=" + id + "&uid=" + uid);
        return JsonParser.parseReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void detailsShowTitleCountsCommentsAndCover() throws Exception {
        PlayVideoActivity play = open("1", 1, "d15");
        JsonObject info = info("1", "d15");
        assertEquals("Java入门 第1课", text(play, R.id.tv_video_title));
        assertEquals("编程·入门", text(play, R.id.tv_video_desc));
        // Each pair is a JSON field and the id of the view that should show it; the ids are kept
        // as strings to fit one String array and are parsed back below.
        String[][] counts = {{"play_count", "" + R.id.tv_view_count}, {"comment_count", "" + R.id.tv_comment_count},
                {"like_count", "" + R.id.tv_thumb_up_count}, {"collection_count", "" + R.id.tv_favorite_count},
                {"share_count", "" + R.id.tv_share_count}};
        for (String[] count : counts) {
            // The field name is the assertion message, so a failure names the count that differs.
            assertEquals(count[0], info.get(count[0]).getAsString(), text(play, Integer.parseInt(count[1])));
        }
        assertTrue(((RecyclerView) play.findViewById(R.id.comment_recycler_view)).getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, play.findViewById(R.id.iv_comment_empty).getVisibility());
        // The cover must be an ImageView placed first in the player's thumb container.
        ViewGroup thumb = player(play).findViewById(com.shuyu.gsyvideoplayer.R.id.thumb);
        assertTrue(thumb.getChildAt(0) instanceof ImageView);

        // Video 2, opened with the same user, must show the empty-comments image instead.
        assertEquals(View.VISIBLE, open("2", 1, "d15").findViewById(R.id.iv_comment_empty).getVisibility());
    }

    @Test
    public void vipOnlyVideoShowsVipLayoutAndRefusesLikeFavouriteComment() throws Exception {
        // Video 3 is opened with vipEnabled 0 and user v16 signed in. The VIP layout replaces the
        // player, and like, favourite and comment are each refused with their own toast, even with
        // comment text entered.
        PlayVideoActivity play = open("3", 0, "v16");
        assertEquals(View.VISIBLE, play.findViewById(R.id.rl_vip_layout).getVisibility());
        assertEquals(View.GONE, player(play).getVisibility());
        String likes = text(play, R.id.tv_thumb_up_count);
        int[] actions = {R.id.tv_thumb_up_count, R.id.tv_favorite_count, R.id.iv_send_comment};
        String[] toasts = {"付费用户才可以点赞该视频！", "付费用户才可以收藏该视频！", "付费用户才可以评论该视频！"};
        ((TextView) play.findViewById(R.id.et_comment_content)).setText("想看");
        for (int i = 0; i < actions.length; i++) {
            click(play, actions[i]);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // An unchanged like count shows that the refused like altered nothing on screen.
        assertEquals(likes, text(play, R.id.tv_thumb_up_count));
        // Signed in, the open-VIP button is disabled. Opened signed out with vipEnabled 1, it is
        // enabled and starts DianXinVipH5Activity on url_vip_open.
        assertFalse(play.findViewById(R.id.openvip).isEnabled());

        play = open("3", 1, null);
        assertTrue(play.findViewById(R.id.openvip).isEnabled());
        click(play, R.id.openvip);
        DianXinVipH5Activity openVip = Robolectric.buildActivity(DianXinVipH5Activity.class,
                shadowOf(play).getNextStartedActivity()).setup().get();
        assertEquals(HttpUtils.url_vip_open, shadowOf((WebView) openVip.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void likeTogglesCountAndIconAndTheServerKeepsIt() throws Exception {
        PlayVideoActivity play = open("1", 1, "l17");
        int likes = Integer.parseInt(text(play, R.id.tv_thumb_up_count));
        // A like adds one and switches to the pressed icon.
        toggle(play, R.id.tv_thumb_up_count, likes + 1, R.drawable.ic_thumb_up_pressed);

        // Reopening the same intent shows the count and icon from the server, so the like was
        // stored there. The second toggle returns the count to its first value and shows the
        // normal icon.
        PlayVideoActivity again = show(play.getIntent());
        assertEquals("" + (likes + 1), text(again, R.id.tv_thumb_up_count));
        assertTrue(showsIcon(again, R.id.tv_thumb_up_count, R.drawable.ic_thumb_up_pressed));
        toggle(again, R.id.tv_thumb_up_count, likes, R.drawable.ic_thumb_up_normal);
    }

    @Test
    public void favouriteTogglesCountAndFavoritesTabReloadsOnItsNextShow() throws Exception {
        PlayVideoActivity play = open("1", 1, "m18");
        // The Favorites tab is shown once and left before the toggle; afterwards, the next show of
        // that tab must reload its WebView exactly once.
        selectTab(main, R.id.bottom_tab_favorite);
        selectTab(main, R.id.bottom_tab_home);
        int marks = Integer.parseInt(text(play, R.id.tv_favorite_count));
        toggle(play, R.id.tv_favorite_count, marks + 1, R.drawable.ic_favorite_pressed);
        selectTab(main, R.id.bottom_tab_favorite);
        assertEquals(1, shadowOf(webView(main, "favorite")).getReloadInvocations());

        // Toggling back restores the favourite count and the normal icon.
        toggle(play, R.id.tv_favorite_count, marks, R.drawable.ic_favorite_normal);
    }

    @Test
    public void commentArrivesWholeAndIsListedFirst() throws Exception {
        PlayVideoActivity play = open("1", 1, "c19");
        // An empty comment is refused on the device with a toast, before any request.
        click(play, R.id.iv_send_comment);
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());

        int comments = Integer.parseInt(text(play, R.id.tv_comment_count));
        // Spaces, a plus sign and a percent sign all have special meanings in URL and form
        // encoding, and the comment must still come back exactly as typed.
        String comment = "老师 讲得好 a+b=100%";
        ((TextView) play.findViewById(R.id.et_comment_content)).setText(comment);
        click(play, R.id.iv_send_comment);
        // Waiting for the count to rise by one marks the server's answer, after which the input
        // must be cleared.
        assertTrue(waitUntil(() -> text(play, R.id.tv_comment_count).equals("" + (comments + 1))));
        assertEquals("", text(play, R.id.et_comment_content));
        RecyclerView list = play.findViewById(R.id.comment_recycler_view);
        // Creating and binding position 0 directly reads the first row without laying out the
        // list. That row must hold the new comment under the user name the server gives for uid
        // c19.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals(comment, ((TextView) row.itemView.findViewById(R.id.tv_comment_content)).getText().toString());
        assertEquals("用户c19", ((TextView) row.itemView.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void refusedCommentShowsServerMessageAndKeepsInput() throws Exception {
        // Signed out, the server refuses the comment; its message appears as a toast and the typed
        // text stays in the input.
        PlayVideoActivity play = open("1", 1, null);
        ((TextView) play.findViewById(R.id.et_comment_content)).setText("没登录");
        click(play, R.id.iv_send_comment);
        assertTrue(waitUntil(() -> "请先登录再发表评论".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("没登录", text(play, R.id.et_comment_content));
    }

    @Test
    public void viewIsCountedOnceOnFirstPlay() throws Exception {
        PlayVideoActivity play = open("2", 1, "p20");
        int views = Integer.parseInt(text(play, R.id.tv_view_count));
        // Tapping the player's start icon counts the first view. After the count rises,
        // startPlayLogic starts playback again, and half a second of waiting must not raise the
        // count a second time, either on screen or on the server.
        click(play, com.shuyu.gsyvideoplayer.R.id.start);
        assertTrue(waitUntil(() -> text(play, R.id.tv_view_count).equals("" + (views + 1))));
        player(play).startPlayLogic();
        waitUntil(() -> false, 500);
        assertEquals("" + (views + 1), text(play, R.id.tv_view_count));
        assertEquals(views + 1, info("2", "p20").get("play_count").getAsInt());
    }

    @Test
    public void positionOver10sIsSavedOnBackAndOfferedOnNextOpen() throws Exception {
        PlayVideoActivity play = open("2", 1, "t21");
        click(play, com.shuyu.gsyvideoplayer.R.id.start);
        // Robolectric's main looper clock moves 75 s ahead, so the position passes 10 s. Back must
        // finish the page, and pause, stop and destroy then complete its lifecycle before the
        // server is polled for playbackTime 75.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));
        play.onBackPressed();
        assertTrue(play.isFinishing());
        shown.pause().stop().destroy();
        assertTrue(waitUntil(() -> {
            try {
                return info("2", "t21").get("playbackTime").getAsLong() == 75;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));

        PlayVideoActivity again = show(play.getIntent());
        AlertDialog resume = (AlertDialog) ShadowDialog.getLatestDialog();
        // The saved 75 s is offered as minutes and seconds, 1:15, and the positive button seeks to
        // at least 75000 ms.
        assertEquals("是否选择在1:15处继续播放", ((TextView) resume.findViewById(android.R.id.message)).getText().toString());
        resume.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player(again).getCurrentPositionWhenPlaying() >= 75000);
    }

    @Test
    public void fullscreenThenBackLeavesFullscreenThenThePage() throws Exception {
        PlayVideoActivity play = open("1", 1, "f22");
        // Fullscreen turns the screen landscape and sets FLAG_FULLSCREEN. The first back leaves
        // fullscreen for portrait without finishing, and only the second back closes the page.
        player(play).getFullscreenButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
        assertTrue((play.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        play.onBackPressed();
        assertFalse(play.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
        play.onBackPressed();
        assertTrue(play.isFinishing());

        PlayVideoActivity again = show(play.getIntent());
        // On a page that is not fullscreen, the title bar's back finishes it at once.
        click(again, R.id.iv_back);
        assertTrue(again.isFinishing());
    }

    @Test
    public void startIconMakesProfileTabReloadOnItsNextShow() throws Exception {
        // The Mine tab is shown once and left; after start is tapped, the next show of that tab
        // must reload the profile WebView exactly once.
        PlayVideoActivity play = open("2", 1, "s23");
        selectTab(main, R.id.bottom_tab_mine);
        selectTab(main, R.id.bottom_tab_home);
        click(play, com.shuyu.gsyvideoplayer.R.id.start);
        selectTab(main, R.id.bottom_tab_mine);
        assertEquals(1, shadowOf(webView(main, "profile")).getReloadInvocations());
    }

    @Test
    public void shareSendsTheVideosNameAndAddress() throws Exception {
        PlayVideoActivity play = open("1", 1, "h24");
        click(play, R.id.tv_share_count);
        // The started intent is a chooser, and the ACTION_SEND it wraps carries plain text: the
        // title, a space and the media address under BASE, with the space in the file name left as
        // typed.
        Intent send = shadowOf(play).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Java入门 第1课 " + HttpUtils.BASE + "media/lesson 1.mp4", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void failedDetailsSayWhyAndCloseTheScreen() throws Exception {
        // Id 99 is built without show because its title never fills; the screen must finish itself
        // and show the load-failure toast.
        PlayVideoActivity play = Robolectric.buildActivity(PlayVideoActivity.class, startIntent("99", 1, null)).setup().get();
        assertTrue(waitUntil(play::isFinishing));
        assertEquals("加载视频失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingThePlayerStopsItsRequestThreads() throws Exception {
        Intent intent = open("1", 1, "r25").getIntent();
        // Volley threads are counted with one player open, then three more players are opened and
        // destroyed. The count must fall back to at most that number, so each destroyed player's
        // queue threads end.
        long before = volleyThreads();
        for (int i = 0; i < 3; i++) {
            show(intent);
            shown.pause().stop().destroy();
        }
        assertTrue(waitUntil(() -> volleyThreads() <= before));
    }
}
