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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.bean.home.VideoComment;
import com.android.gajipro.adapter.VideoCommentAdapter;
import com.android.gajipro.ui.activity.MainActivity;
import com.android.gajipro.ui.activity.PosterActivity;
import com.android.gajipro.ui.activity.VideoPlayActitvty;
import com.android.gajipro.ui.fragment.HomeMainFragment;
import com.android.gajipro.ui.fragment.PersonFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.kk.taurus.playerbase.player.IPlayer;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

/** J43–J45: posters (share, copy the link, save the image), watching a video, commenting on it. */
public class PosterVideoTest extends ScreenTestCase {

    /**
     * The app's image hosts are placeholders no machine here resolves: Glide's requests for them go to the stand-in,
     * which serves the same paths.
     */
    private void imageHostIsTheStandIn() {
        Glide.get(app).getRegistry().replace(GlideUrl.class, InputStream.class,
                new ModelLoaderFactory<GlideUrl, InputStream>() {
                    @Override
                    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                        return new ModelLoader<GlideUrl, InputStream>() {
                            @Override
                            public LoadData<InputStream> buildLoadData(GlideUrl url, int w, int h, Options options) {
                                GlideUrl local = new GlideUrl(server.url()
                                        + url.toStringUrl().replaceFirst("^https?://[^/]+/+", ""));
                                return new LoadData<>(local, new HttpUrlFetcher(local, 5000));
                            }

                            @Override
                            public boolean handles(GlideUrl url) {
                                return true;
                            }
                        };
                    }

                    @Override
                    public void teardown() {
                    }
                });
    }

    private static <T extends Fragment> View tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first video of the home tab, opened from its row. */
    private VideoPlayActitvty openVideo(MainActivity main) {
        RecyclerView home = tab(main, HomeMainFragment.class).findViewById(R.id.swipe_target);
        waitFor(() -> home.getAdapter().getItemCount() > 3);
        int videos = 0;
        while (home.getAdapter().getItemViewType(videos) != 3) videos++;
        RecyclerView list = row(home, videos).findViewById(R.id.home_video_list);
        row(list, 0).performClick();
        return next(VideoPlayActitvty.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore decodes the saved file with ImageDecoder
    public void postersAreSharedCopiedAndSaved() {
        imageHostIsTheStandIn();
        MainActivity main = launchLoggedIn();
        backTo(main);
        pause();
        main.findViewById(R.id.lay_commun).performClick();
        tab(main, PersonFragment.class).findViewById(R.id.lay_poster).performClick();
        PosterActivity poster = next(PosterActivity.class);
        Banner<?, ?> banner = poster.findViewById(R.id.banner);
        waitUntil(() -> banner.getAdapter() != null && banner.getRealCount() == 2);

        poster.findViewById(R.id.tv_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://app-server.example/static/about.html", clipboard.getText().toString());
        assertEquals("复制成功，可以发给朋友们了。", ShadowToast.getTextOfLatestToast());

        poster.findViewById(R.id.tv_save_image).performClick();
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "vgmap").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());

        // WeChat is not installed here: the served OpenSDK refuses the request and the app says so
        poster.findViewById(R.id.tv_wechat).performClick();
        waitUntil(() -> "分享失败，请确认已安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void watchAVideo() {
        VideoPlayActitvty video = openVideo(launch());
        waitUntil(() -> "城市夜景".equals(((TextView) video.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals("延时摄影：城市的夜晚", ((TextView) video.findViewById(R.id.tv_desc)).getText().toString());
        assertTrue(((TextView) video.findViewById(R.id.tv_time)).getText().toString().startsWith("发布时间："));
        BaseVideoView player = video.findViewById(R.id.mVideoView);
        assertTrue(player.getDataSource().getData().startsWith("http://video.example/"));
        assertTrue(player.getDataSource().getData().endsWith("/static/video1.mp4"));
        assertEquals("城市夜景", player.getDataSource().getTitle());
        assertEquals(IPlayer.STATE_STARTED, player.getState());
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
        EditText input = video.findViewById(R.id.m_send_message_edit);
        waitUntil(() -> "城市夜景".equals(((TextView) video.findViewById(R.id.tv_title)).getText().toString()));
        int before = comments.getData().size();
        video.findViewById(R.id.m_send_message_btn).performClick();
        assertTrue(shows(video, "请输入评论内容~~"));
        assertEquals(before, comments.getData().size());

        input.setText("太美了");
        pause();
        video.findViewById(R.id.m_send_message_btn).performClick();
        waitUntil(() -> comments.getData().size() == before + 1);
        View mine = row(list, 0);
        assertEquals("太美了", ((TextView) mine.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_delete).getVisibility());
        String id = comments.getData().get(0).getId();

        mine.findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> video.getSupportFragmentManager().findFragmentByTag("tag") != null);
        DialogFragment dialog = (DialogFragment) video.getSupportFragmentManager().findFragmentByTag("tag");
        assertEquals("删除评论", ((TextView) dialog.getDialog().findViewById(R.id.botton_item1)).getText().toString());
        dialog.getDialog().findViewById(R.id.botton_item1).performClick();
        waitUntil(() -> comments.getData().size() == before);
        java.util.Map<String, Object> query = new java.util.HashMap<>();
        query.put("video_id", "1");
        query.put("page", 1);
        for (VideoComment c : await(com.android.baselibrary.http.repositiory.DynamicDataRepositiory.getVideoReview(query)).getData()) {
            assertFalse(id.equals(c.getId()));
        }
    }
}
