/*
 * Drives the poster screen, opened from the Me tab, and the video screen, opened from the home
 * tab's video row. The poster test copies the link, saves the image under external storage, checks
 * for the media-scan broadcast and then tries sharing. A second poster test empties the server's
 * poster list and collects RxJava errors, showing the buttons cope with having no data. The video
 * tests open the first video through openVideo, toggle the player between started and paused, and
 * post a comment, delete it and confirm the deletion on the server. A rule puts back the
 * "gajipro.api.url" system property after every test.
 */
package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.bean.home.VideoComment;
import com.android.baselibrary.http.repositiory.DynamicDataRepositiory;
import com.android.gajipro.adapter.VideoCommentAdapter;
import com.android.gajipro.ui.activity.MainActivity;
import com.android.gajipro.ui.activity.PosterActivity;
import com.android.gajipro.ui.activity.VideoPlayActitvty;
import com.android.gajipro.ui.fragment.HomeMainFragment;
import com.kk.taurus.playerbase.player.IPlayer;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.youth.banner.Banner;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J43–J45: posters (share, copy the link, save the image), watching a video, commenting on it. */
public class PosterVideoTest extends ScreenTestCase {

    /** The native-graphics test runs in its own sandbox, whose AppTestCase starts a stand-in of its own: the tests
     * after it must find theirs again. */
    @Rule
    public final TestRule keepTheStandIn = (test, description) -> new Statement() {
        // Reads the property before the test runs and restores it in finally, so the value
        // survives a failing test too. A null value is left alone because System.setProperty
        // rejects null.
        public void evaluate() throws Throwable {
            String url = System.getProperty("gajipro.api.url");
            try {
                test.evaluate();
            } finally {
                if (url != null) System.setProperty("gajipro.api.url", url);
            }
        }
    };

    /** The first video of the home tab, opened from its row. */
    private VideoPlayActitvty openVideo(MainActivity main) {
        RecyclerView home = tab(main, HomeMainFragment.class).findViewById(R.id.swipe_target);
        // Runs the screen's clock while polling, because the home list refreshes after a delay.
        // More than three rows means the mixed feed has arrived.
        waitFor(() -> home.getAdapter().getItemCount() > 3);
        int videos = 0;
        while (home.getAdapter().getItemViewType(videos) != 3) videos++;
        // The video row holds its own nested list, home_video_list. Clicking that list's first
        // item starts the player screen.
        row(row(home, videos).findViewById(R.id.home_video_list), 0).performClick();
        VideoPlayActitvty video = next(VideoPlayActitvty.class);
        // Returning only once the title shows means the video's details have loaded before any
        // assertion reads them.
        waitFor(() -> text(video.getWindow().getDecorView(), R.id.tv_title).equals("城市夜景"));
        return video;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore decodes the saved file with ImageDecoder
    public void postersAreSharedCopiedAndSaved() {
        meTab(launchLoggedIn()).findViewById(R.id.lay_poster).performClick();
        PosterActivity poster = next(PosterActivity.class);
        Banner<?, ?> banner = poster.findViewById(R.id.banner);
        // Two posters are served, so a real count of 2 means the banner has bound them all.
        waitUntil(() -> banner.getAdapter() != null && banner.getRealCount() == 2);

        poster.findViewById(R.id.tv_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://app-server.example/static/about.html", clipboard.getText().toString());
        assertEquals("复制成功，可以发给朋友们了。", ShadowToast.getTextOfLatestToast());

        poster.findViewById(R.id.tv_save_image).performClick();
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one non-empty file in the "vgmap" folder proves the save wrote real image bytes.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "vgmap").listFiles();
        assertTrue(saved.length == 1 && saved[0].length() > 0);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The most recent broadcast must be the media-scan request for the saved file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());

        // no WeChat app here: the served OpenSDK refuses the request and the app says so
        poster.findViewById(R.id.tv_wechat).performClick();
        waitUntil(() -> "分享失败，请确认已安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** No posters from the server: sharing, copying and saving do nothing (no crash). */
    @Test
    public void withoutPostersTheButtonsDoNothing() {
        // The shared server list is copied before clearing, so that finally can restore it for the
        // tests that follow.
        List<Map<String, Object>> posters = new ArrayList<>(server.posters);
        server.posters.clear();
        List<Throwable> crashes = new ArrayList<>();
        // Routes undeliverable RxJava errors into the list instead of letting them crash the
        // thread.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            meTab(launchLoggedIn()).findViewById(R.id.lay_poster).performClick();
            PosterActivity poster = next(PosterActivity.class);
            // getDatas becoming non-null shows the empty response was handled before the buttons
            // are tried.
            waitUntil(() -> poster.getDatas() != null);
            for (int id : new int[]{R.id.tv_wechat, R.id.tv_chat_friend, R.id.tv_link, R.id.tv_save_image}) {
                poster.findViewById(id).performClick();
            }
        } finally {
            server.posters.addAll(posters);
            // Passing null puts back RxJava's default error handling.
            RxJavaPlugins.setErrorHandler(null);
        }
        // Comparing with an empty list puts any collected errors into the failure message.
        assertEquals(new ArrayList<>(), crashes);
    }

    @Test
    public void watchAVideo() {
        VideoPlayActitvty video = openVideo(launch());
        assertEquals("延时摄影：城市的夜晚", text(video.getWindow().getDecorView(), R.id.tv_desc));
        assertTrue(text(video.getWindow().getDecorView(), R.id.tv_time).startsWith("发布时间："));
        BaseVideoView player = video.findViewById(R.id.mVideoView);
        // The pattern accepts one or more slashes before "static", so a base URL and path joined
        // with a doubled slash still match.
        assertTrue(player.getDataSource().getData().matches("http://video\\.example/+static/video1\\.mp4"));
        assertEquals("城市夜景", player.getDataSource().getTitle());
        // Playback starts by itself once the screen opens.
        assertEquals(IPlayer.STATE_STARTED, player.getState());
        // The play/pause control has no id, so it is found by its tag.
        View playPause = player.findViewWithTag("controller_state");
        playPause.performClick();
        assertEquals(IPlayer.STATE_PAUSED, player.getState());
        playPause.performClick();
        assertEquals(IPlayer.STATE_STARTED, player.getState());
    }

    @Test
    public void commentOnAVideoAndDeleteIt() {
        VideoPlayActitvty video = openVideo(launchLoggedIn());
        RecyclerView list = video.findViewById(R.id.swipe_target);
        VideoCommentAdapter comments = (VideoCommentAdapter) list.getAdapter();
        // Sending with an empty box must only show the prompt.
        video.findViewById(R.id.m_send_message_btn).performClick();
        assertTrue(shows(video, "请输入评论内容~~"));

        ((EditText) video.findViewById(R.id.m_send_message_edit)).setText("太美了");
        // Clicks are throttled in real time, so a second send within the window would be dropped.
        pause();
        video.findViewById(R.id.m_send_message_btn).performClick();
        // The new comment is expected at the top of the list.
        waitUntil(() -> comments.getData().size() > 0 && "太美了".equals(comments.getData().get(0).getContent()));
        View mine = row(list, 0);
        assertEquals("太美了", text(mine, R.id.tv_content));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_delete).getVisibility());
        // The id is kept so the deletion can be checked in the list and on the server.
        String id = comments.getData().get(0).getId();

        mine.findViewById(R.id.tv_delete).performClick();
        // The sheet's first item is the delete action.
        View delete = dialog(video, "tag").findViewById(R.id.botton_item1);
        assertEquals("删除评论", text(delete.getRootView(), R.id.botton_item1));
        delete.performClick();
        waitUntil(() -> comments.getData().stream().noneMatch(c -> id.equals(c.getId())));
        // Page 1 of video "1"'s comments, asked for directly. This shows the deletion reached the
        // server and not only the adapter.
        Map<String, Object> query = new HashMap<>();
        query.put("video_id", "1");
        query.put("page", 1);
        for (VideoComment c : await(DynamicDataRepositiory.getVideoReview(query)).getData()) assertFalse(id.equals(c.getId()));
    }
}
