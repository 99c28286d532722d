/*
 * Covers the home page, the recommended and followed post feeds, image preview and likes through
 * the real UI, with data set up through the app's own repositories (account, post). The static
 * helpers find fragments, lists, rows and texts in live view trees. until advances the main
 * looper's clock 100 ms per poll, because refresh animations and delayed work need virtual time
 * while requests finish on other threads. Failures are forced by pointing the "gajipro.api.url"
 * property at a closed port, and server.url() is restored in finally.
 */
package com.android.gajipro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.*;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.base.BaseFragment;
import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.http.repositiory.*;
import com.android.gajipro.adapter.*;
import com.android.gajipro.ui.activity.*;
import com.android.gajipro.ui.fragment.*;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.utils.ILog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

/** J09–J14: home page, a banner's web page and its WeChat share, the post feeds, image preview, likes. */
public class FeedTest extends AppTestCase {

    @Test
    public void homeShowsBannerCirclesVideosAndLatestPostsAndRefreshes() {
        // account() gives {phone, uid, user_id}; posts are made with the uid.
        String uid = account()[1];
        post(uid, "home one", null);
        RecyclerView rows = list(find(launch(), HomeMainFragment.class));
        // The home list holds four items: banners, circles, videos and latest posts, in the order
        // the assertions read them.
        until(() -> data(rows).size() == 4);
        List<HomeMainMultipleItem> items = data(rows);
        assertEquals("欢迎来到嘎集", items.get(0).getResult().getBanners().get(0).getTitle());
        // The circle name is compared with home data fetched directly, not with a fixed name.
        assertEquals(await(UserDataRepositiory.getHomeData(new HashMap<>())).getData().getCircle().get(0).getName(), items.get(1).getResult().getCircles().get(0).getName());
        assertEquals("城市夜景", items.get(2).getResult().getVideos().get(0).getTitle());
        assertEquals("home one", items.get(3).getResult().getDynamics().get(0).getContent());
        post(uid, "home two", null);
        // A pull-to-refresh after the second post must put that post first in the latest-posts
        // item.
        refresh(rows).autoRefresh();
        until(() -> "home two".equals(((HomeMainMultipleItem) data(rows).get(3)).getResult().getDynamics().get(0).getContent()));
        // autoLoadMore returns false when no load-more starts, so the home list must not page.
        assertFalse(refresh(rows).autoLoadMore());
    }

    @Test
    public void bannerOpensItsWebPageWhoseShareIsHandedToWeChat() {
        RecyclerView rows = list(find(launch(), HomeMainFragment.class));
        // The banner is a nested RecyclerView inside row 0, and its first child is the first
        // banner.
        until(() -> row(rows, 0) != null && first(row(rows, 0), RecyclerView.class).getChildCount() > 0);
        first(row(rows, 0), RecyclerView.class).getChildAt(0).performClick();
        ShopWebActitvty web = next(ShopWebActitvty.class);
        assertTrue(shows(web, "欢迎来到嘎集"));
        assertEquals("https://api.example/static/adver.html", shadowOf(first(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        List<String> sdkLog = new Vector<>();
        // Routes the WeChat SDK's logging through a proxy that stores each call's second argument,
        // the message, in a Vector so lines logged from other threads are kept.
        com.tencent.mm.opensdk.utils.Log.setLogImpl((ILog) Proxy.newProxyInstance(ILog.class.getClassLoader(), new Class<?>[]{ILog.class}, (p, m, a) -> sdkLog.add((String) a[1])));
        web.findViewById(R.id.img_right).performClick();
        // choose taps an item in the share dialog that img_right opens.
        choose(web, R.id.botton_item1);
        // no WeChat app here: the SDK's sendReq refuses and the app says so
        until(() -> "分享失败，请确认已安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sdkLog.toString(), sdkLog.contains("sendReq failed for wechat app signature check failed"));
    }

    @Test
    public void recommendedFeedRecoversFromAnErrorAndOpensAPost() throws Exception {
        String id = post(account()[1], "recommended", null), url = server.url();
        // Binding port 0 and closing it leaves a port with nothing listening, so the first load
        // fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("gajipro.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        MainActivity main = launch();
        main.findViewById(R.id.lay_book).performClick();
        RecyclerView rows = list(find(main, DynamicGoodFragment.class));
        try {
            // finally restores the backend before the retry, even if the wait times out.
            until(() -> rows.findViewById(R.id.btn_tryaging) != null);
        } finally {
            System.setProperty("gajipro.api.url", url);
        }
        // Retry reloads from the backend, and the newest post, this test's, is first.
        rows.findViewById(R.id.btn_tryaging).performClick();
        until(() -> data(rows).size() > 0);
        assertEquals(id, info(rows, 0).getId());
        row(rows, 0).performClick();
        assertEquals(id, next(DynamicDatailActitvty.class).getIntent().getStringExtra("dynamic_id"));
    }

    @Test
    public void followedFeedIsEmptyThenPagesUntilAShortPage() throws Exception {
        String[] me = account(), other = account();
        // 21 posts is one more than the first page of 20.
        for (int i = 0; i < 21; i++) post(other[1], "followed " + i, null);
        MainActivity main = launch();
        logIn(main, me[0], "123456");
        RecyclerView rows = list(find(main, DynamicFollowFragment.class));
        // Until the user follows someone, the feed shows its empty text.
        until(() -> texts(rows).contains("快去关注一下阿旗其他的用户吧"));
        // Follows by user_id (index 2) with this user's uid.
        await(UserDataRepositiory.followUser(me[1], other[2]));
        refresh(rows).autoRefresh();
        until(() -> data(rows).size() == 20);
        // Newest first, so the first row is the last post made, "followed 20".
        assertEquals("followed 20", info(rows, 0).getContent());
        // One load-more fails against a closed port. The next one must still fetch page two,
        // reaching 21 items. That one-item page is short, so the last autoLoadMore starts nothing.
        loadMoreOffline(refresh(rows));
        refresh(rows).autoLoadMore();
        until(() -> data(rows).size() == 21);
        assertFalse(refresh(rows).autoLoadMore());
    }

    @Test
    public void imagesOpenInTheFullScreenPreview() throws Exception {
        String uid = account()[1];
        // The three-image post is newer, so it is row 0 and the one-image post is row 1.
        post(uid, "one image", "/uploads/one.png?w=300&h=200");
        post(uid, "three images", "/uploads/a.png,/uploads/b.png,/uploads/c.png");
        RecyclerView rows = list(find(launch(), DynamicGoodFragment.class));
        until(() -> data(rows).size() > 1 && row(rows, 1) != null);
        row(rows, 1).findViewById(R.id.post_img).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        List<LocalMedia> shown = preview.getParcelableArrayListExtra("previewSelectList");
        // The preview receives the stored relative path with the media host put in front, keeping
        // its query.
        assertEquals("https://media.example/uploads/one.png?w=300&h=200", shown.get(0).getPath());
        Thread.sleep(1000); // PictureSelector drops a second preview within a second
        until(() -> row(rows, 0) != null);
        ((ViewGroup) row(rows, 0).findViewById(R.id.dynamic_img_list)).getChildAt(1).performClick();
        preview = shadowOf(app).getNextStartedActivity();
        // Tapping the second thumbnail opens the preview at position 1 with all three images.
        assertEquals(1, preview.getIntExtra("position", -1));
        assertEquals(3, preview.getParcelableArrayListExtra("previewSelectList").size());
    }

    @Test
    public void likeWhenLoggedOutOpensLoginThenLikesAndUnlikes() {
        String[] me = account();
        String id = post(account()[1], "like me", null);
        DynamicGoodFragment feed = find(launch(), DynamicGoodFragment.class);
        RecyclerView rows = list(feed);
        until(() -> row(rows, 0) != null);
        // Keeps the logged-out adapter; after login the feed reloads with a new one, which the
        // wait checks for.
        Object loggedOut = rows.getAdapter();
        row(rows, 0).findViewById(R.id.tv_like).performClick();
        LoginActitvty login = next(LoginActitvty.class);
        ((TextView) login.findViewById(R.id.name_ev)).setText(me[0]);
        ((TextView) login.findViewById(R.id.sign_tv)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // the feed reloads for the logged-in user
        until(() -> rows.getAdapter() != loggedOut && data(rows).size() > 0 && row(rows, 0) != null);
        // Reads LocalBroadcastManager's private receiver map and counts the LoginReceivers whose
        // outer instance ("this$0") is this feed. Exactly one means rebuilding the view did not
        // register a second one.
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(app), "mReceivers");
        assertEquals(1, receivers.keySet().stream().filter(r -> r instanceof BaseFragment.LoginReceiver
                && ReflectionHelpers.getField(r, "this$0") == feed).count());   // its view made again, one listener
        TextView like = row(rows, 0).findViewById(R.id.tv_like);
        like.performClick();
        // Waits for both the shown count and the item's islike; seen() then confirms the like on
        // the server.
        until(() -> "1".equals(like.getText().toString()) && info(rows, 0).getIslike() == 1);
        assertEquals(1, seen(me[1], id).getIslike());
        // A second tap undoes the like, and the server's like count returns to 0.
        like.performClick();
        until(() -> "0".equals(like.getText().toString()));
        assertEquals(0, seen(me[1], id).getLikes());
    }

    /** A new account logged in through the repository: {phone, uid, user_id}. */
    static String[] account() {
        // Logs in only through the repository; nothing on screen is logged in.
        String phone = signUp("123456");
        UserInfo u = await(UserDataRepositiory.userLogin(phone, "123456")).getData();
        return new String[]{phone, u.getUid(), u.getUser_id()};
    }

    /** Publishes through the app's own call; returns the post id. */
    static String post(String uid, String content, String imgs) {
        Map<String, Object> m = map("uid", uid, "content", content);
        if (imgs != null) m.put("imgs", imgs);
        // pubDynamic's data is a map holding the new post's "id".
        return (String) ((Map<?, ?>) await(DynamicDataRepositiory.pubDynamic(m)).getData()).get("id");
    }

    /** The post as this user's session sees it. */
    static DynamicInfo seen(String uid, String id) {
        return await(DynamicDataRepositiory.getDynamicDatatil(map("uid", uid, "dynamic_id", id))).getData();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Reads pairs in order: keys must be Strings, an odd count throws
        // ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** waitUntil, letting the main looper's clock run (refresh animations, delayed posts). */
    static void until(BooleanSupplier condition) {
        waitUntil(() -> {
            // Each poll advances the looper 100 ms of virtual time before checking; waitUntil's
            // 10-second real-time limit still applies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Taps an item of the screen's bottom dialog (CommonBottonDialog). */
    static void choose(FragmentActivity screen, int item) {
        // The bottom dialog is added under the tag "tag", and the click goes to the item inside
        // its dialog.
        until(() -> screen.getSupportFragmentManager().findFragmentByTag("tag") != null);
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("tag")).getDialog().findViewById(item).performClick();
    }

    static boolean shows(Activity screen, String text) {
        // texts ends each text with "|", so the needle plus "|" matches a view whose text ends
        // with it, not text that runs on inside a longer string.
        return texts(screen.getWindow().getDecorView()).contains(text + "|");
    }

    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        until(() -> find(activity.getSupportFragmentManager(), type) != null);
        return find(activity.getSupportFragmentManager(), type);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // A fragment of the type counts only once its view exists. Otherwise an added
            // fragment's children are searched, depth first.
            T inner = type.isInstance(f) && f.getView() != null ? (T) f : f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T first(View v, Class<T> type) {
        // Pre-order search: the view itself first, then its children in order.
        if (type.isInstance(v)) return (T) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T inner = first(((ViewGroup) v).getChildAt(i), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Every text shown under v, each followed by "|". */
    static String texts(View v) {
        // For example, a layout holding "a" and "b" gives "a|b|".
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    static RecyclerView list(Fragment f) {
        // Each list fragment's RecyclerView has the id swipe_target.
        return f.getView().findViewById(R.id.swipe_target);
    }

    static SmartRefreshLayout refresh(RecyclerView list) {
        // Relies on the RecyclerView being a direct child of the SmartRefreshLayout; any other
        // parent throws ClassCastException.
        return (SmartRefreshLayout) list.getParent();
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> data(RecyclerView list) {
        // The cast is unchecked, so T is whatever the caller asks for, and a wrong T fails only
        // when an item is used.
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    static DynamicInfo info(RecyclerView list, int i) {
        // Feed items are DynamicMultipleItem; any other item type throws ClassCastException here.
        return ((DynamicMultipleItem) data(list).get(i)).getDynamicInfo();
    }

    /** The bound row at adapter position i, scrolling to it (null until laid out). */
    static View row(RecyclerView list, int i) {
        // Scrolling first lets the row be laid out. Before the next layout pass the holder can be
        // null, so callers poll.
        list.scrollToPosition(i);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }
}
