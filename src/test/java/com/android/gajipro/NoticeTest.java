package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.http.repositiory.DynamicDataRepositiory;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.gajipro.ui.activity.MainActivity;
import com.android.gajipro.ui.activity.SystemMsgActivity;
import com.android.gajipro.ui.fragment.NoticeFragment;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** J37–J38: interaction notices with their unread count, and system messages. */
public class NoticeTest extends ScreenTestCase {

    private static String uid(String phone) {
        return await(UserDataRepositiory.userLogin(phone, "123456")).getData().getUid();
    }

    /** The notices tab of the main screen, opened from its tab button. */
    private View noticeTab(MainActivity main) {
        main.findViewById(R.id.lay_circle).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoticeFragment) return f.getView();
        }
        throw new AssertionError("no notices tab");
    }

    @Test
    public void anotherUsersCommentOnMyPostIsInMyNotices() {
        String me = signUp("123456"), other = signUp("123456");
        Map<String, Object> post = new HashMap<>();
        post.put("uid", uid(me));
        post.put("content", "我的第一条动态");
        await(DynamicDataRepositiory.pubDynamic(post));
        String postId = await(DynamicDataRepositiory.getMyDynamicList(uid(me), 1)).getData().get(0).getId();
        Map<String, Object> review = new HashMap<>();
        review.put("uid", uid(other));
        review.put("dynamic_id", postId);
        review.put("content", "拍得真好");
        await(DynamicDataRepositiory.sendDynameReview(review));
        await(DynamicDataRepositiory.setLike(uid(other), postId));

        MainActivity main = launch();
        logIn(main, me, "123456");
        View tab = noticeTab(main);
        TextView unread = tab.findViewById(R.id.tv_unread_num);
        waitUntil(() -> unread.getVisibility() == View.VISIBLE);
        assertEquals("2", unread.getText().toString());
        RecyclerView list = tab.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View like = row(list, 0), comment = row(list, 1);
        String name = "用户" + other.substring(7);
        assertEquals(name, ((TextView) like.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(" 赞了你的动态", ((TextView) like.findViewById(R.id.tv_des)).getText().toString());
        assertEquals(name, ((TextView) comment.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("拍得真好", ((TextView) comment.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("我的第一条动态", ((TextView) comment.findViewById(R.id.tv_dyanmic)).getText().toString());

        comment.performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.gajipro.ui.activity.DynamicDatailActitvty", detail.getComponent().getClassName());
        assertEquals(postId, detail.getStringExtra("dynamic_id"));
    }

    @Test
    public void noNoticesYetAndTheSystemMessages() {
        MainActivity main = launchLoggedIn();
        View tab = noticeTab(main);
        RecyclerView list = tab.findViewById(R.id.swipe_target);
        waitFor(() -> ((TextView) tab.findViewById(R.id.tv_empty)) != null
                && "还没有收到任何消息".equals(((TextView) tab.findViewById(R.id.tv_empty)).getText().toString()));
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_unread_num).getVisibility());

        tab.findViewById(R.id.lay_system_msg).performClick();
        SystemMsgActivity system = next(SystemMsgActivity.class);
        RecyclerView messages = system.findViewById(R.id.swipe_target);
        waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) messages.getAdapter()).getData().size() == 1);
        View welcome = row(messages, 0);
        assertEquals("系统通知", ((TextView) welcome.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) welcome.findViewById(R.id.tv_content)).getText().toString().startsWith("欢迎加入嘎集"));
    }
}
