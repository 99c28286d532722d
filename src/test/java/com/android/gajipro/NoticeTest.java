package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.http.repositiory.DynamicDataRepositiory;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.gajipro.ui.activity.MainActivity;
import com.android.gajipro.ui.activity.SystemMsgActivity;
import com.android.gajipro.ui.fragment.NoticeFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** J37–J38: interaction notices with their unread count, and system messages. */
public class NoticeTest extends ScreenTestCase {

    /**
     * Logs in again on each call; the session uid it returns is what the post, comment and like
     * calls take.
     */
    private static String uid(String phone) {
        return await(UserDataRepositiory.userLogin(phone, "123456")).getData().getUid();
    }

    private static View noticeTab(MainActivity main) {
        // The notice list sits behind the lay_circle tab; tab() then finds the NoticeFragment's
        // view.
        main.findViewById(R.id.lay_circle).performClick();
        return tab(main, NoticeFragment.class);
    }

    private static int rows(RecyclerView list) {
        // Counts data rows only, so any header views of the quick adapter are left out.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void anotherUsersCommentOnMyPostIsInMyNotices() {
        String me = signUp("123456"), other = signUp("123456");
        Map<String, Object> call = new HashMap<>();
        call.put("uid", uid(me));
        call.put("content", "我的第一条动态");
        await(DynamicDataRepositiory.pubDynamic(call));
        String postId = await(DynamicDataRepositiory.getMyDynamicList(uid(me), 1)).getData().get(0).getId();
        call.put("uid", uid(other));
        call.put("dynamic_id", postId);
        call.put("content", "拍得真好");
        await(DynamicDataRepositiory.sendDynameReview(call));
        // One like plus one comment make the unread count of "2"; the like shows at row 0 and the
        // comment at row 1.
        await(DynamicDataRepositiory.setLike(uid(other), postId));

        MainActivity main = launch();
        logIn(main, me, "123456");
        View tab = noticeTab(main);
        waitUntil(() -> tab.findViewById(R.id.tv_unread_num).getVisibility() == View.VISIBLE);
        assertEquals("2", text(tab, R.id.tv_unread_num));
        RecyclerView list = tab.findViewById(R.id.swipe_target);
        waitFor(() -> rows(list) == 2);
        View like = row(list, 0), comment = row(list, 1);
        // The default name is "用户" followed by the phone from its eighth character on.
        String name = "用户" + other.substring(7);
        assertEquals(name, text(like, R.id.tv_name));
        assertEquals(" 赞了你的动态", text(like, R.id.tv_des));
        assertEquals(name, text(comment, R.id.tv_name));
        assertEquals("拍得真好", text(comment, R.id.tv_content));
        assertEquals("我的第一条动态", text(comment, R.id.tv_dyanmic));
        comment.performClick();
        assertEquals("DynamicDatailActitvty", started());
    }

    @Test
    public void noNoticesYetAndTheSystemMessages() {
        View tab = noticeTab(launchLoggedIn());
        // tv_empty can be null until the empty view is inflated, hence the check before reading
        // its text.
        waitFor(() -> tab.findViewById(R.id.tv_empty) != null && text(tab, R.id.tv_empty).equals("还没有收到任何消息"));
        assertEquals(0, rows(tab.findViewById(R.id.swipe_target)));
        assertEquals(View.GONE, tab.findViewById(R.id.tv_unread_num).getVisibility());

        tab.findViewById(R.id.lay_system_msg).performClick();
        SystemMsgActivity system = next(SystemMsgActivity.class);
        RecyclerView messages = system.findViewById(R.id.swipe_target);
        waitFor(() -> rows(messages) == 1);
        assertEquals("系统通知", text(row(messages, 0), R.id.tv_title));
        assertTrue(text(row(messages, 0), R.id.tv_content).startsWith("欢迎加入嘎集"));
    }
}
