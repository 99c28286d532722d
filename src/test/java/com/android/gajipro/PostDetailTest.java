/*
 * Tests of a post's detail screen, its comments and replies, deleting them and reporting the post,
 * built on static helpers imported from FeedTest. Each test sets up its data directly through the
 * repository (a second account, its post, comments, replies), then opens the screens and checks
 * what they show. It cross-checks through the repository or the fake server's recorded reports. An
 * account is a string array: index 1 is passed as the uid, and index 0 from position 7 onward
 * forms the shown name "用户…".
 */
package com.android.gajipro;

import static com.android.gajipro.FeedTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.baselibrary.bean.dynamic.*;
import com.android.baselibrary.http.repositiory.DynamicDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.gajipro.ui.activity.*;
import com.android.gajipro.ui.fragment.DynamicGoodFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

/** J16–J21: a post's detail and comments, commenting, replying, the replies page, deleting, reporting a post. */
public class PostDetailTest extends AppTestCase {

    /**
     * Covers both cases: a live post with its single comment, then the same post after the author
     * deletes it through the repository, which must show the error layout.
     */
    @Test
    public void detailShowsThePostAndItsCommentsOrThatItIsGone() {
        String[] author = account();
        String id = post(author[1], "a post", "/uploads/a.png?w=300&h=200,/uploads/b.png");
        comment(author[1], id, "first");
        RecyclerView feed = list(find(launchLoggedIn(), DynamicGoodFragment.class));
        // Waits until the feed's first row is this post, so the tap opens it and not some other
        // post in the feed.
        until(() -> row(feed, 0) != null && info(feed, 0).getId().equals(id));
        row(feed, 0).performClick();
        DynamicDatailActitvty detail = next(DynamicDatailActitvty.class);
        RecyclerView rows = detail.findViewById(R.id.swipe_target);
        // The single comment must be both in the adapter's data and laid out as a row before its
        // views are read.
        until(() -> data(rows).size() == 1 && row(rows, 1) != null);
        String shown = texts(detail.getWindow().getDecorView());
        // The whole shown text doubles as the failure message, so a mismatch prints what the
        // screen held.
        assertTrue(shown, shown.contains(name(author) + "|") && shown.contains("a post|") && shown.contains("评论（1)|"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_follow).getVisibility());
        assertTrue(texts(row(rows, 1)).contains("first|"));
        ViewPager2 pictures = ((Banner<?, ?>) detail.findViewById(R.id.banner_list)).getViewPager2();
        pictures.beginFakeDrag();        // from a picture with its size towards one without
        pictures.fakeDragBy(-100);
        pictures.endFakeDrag();

        // Deleted with the author's uid, as the server checks ownership (see the delete test's
        // refusal message).
        await(DynamicDataRepositiory.deleteDynamic(map("uid", author[1], "dynamic_id", id)));
        Activity gone = open(id);
        until(() -> gone.findViewById(R.id.error_ly).getVisibility() == View.VISIBLE);
    }

    @Test
    public void commentThenReplyToACommentAndCommentAgain() throws Exception {
        String[] author = account();
        String id = post(author[1], "talk", null);
        comment(author[1], id, "hello");
        launchLoggedIn();
        DynamicDatailActitvty detail = open(id);
        RecyclerView rows = detail.findViewById(R.id.swipe_target);
        until(() -> data(rows).size() == 1);
        // Whitespace-only input is rejected with a prompt rather than sent.
        send(detail, "  ");
        until(() -> shows(detail, "还是说点什么吧～"));

        send(detail, "my comment");
        until(() -> shows(detail, "评论成功"));
        // A new comment goes to the front of the list.
        assertEquals("my comment", ((DynamicRview) data(rows).get(0)).getContent());
        // The input is cleared after a successful send.
        assertEquals("", ((TextView) detail.findViewById(R.id.m_send_message_edit)).getText().toString());

        until(() -> row(rows, 2) != null);
        // Tapping a comment's text makes the next send a reply to it, shown by the hint naming the
        // comment's author.
        row(rows, 2).findViewById(R.id.tv_content).performClick();
        assertEquals("回复：用户" + author[0].substring(7), ((TextView) detail.findViewById(R.id.m_send_message_edit)).getHint().toString());
        send(detail, "my reply");
        // The reply appears inside that comment's row, after a colon.
        until(() -> shows(detail, "回复成功") && texts(row(rows, 2)).contains(":my reply"));

        // After a reply, the next send is a new comment again: the list grows from two to three,
        // with "again" first.
        send(detail, "again");
        until(() -> data(rows).size() == 3);
        assertEquals("again", ((DynamicRview) data(rows).get(0)).getContent());
    }

    @Test
    public void repliesPageRepliesToAReplyAndHandsTheRepliesBack() throws Exception {
        String[] author = account();
        String id = post(author[1], "thread", null);
        String review = comment(author[1], id, "topic");
        // Three replies r1 to r3 to the one comment, so its row shows a reply count of 3.
        for (int i = 1; i <= 3; i++) reply(author[1], id, review, "r" + i);
        launchLoggedIn();
        DynamicDatailActitvty detail = open(id);
        RecyclerView rows = detail.findViewById(R.id.swipe_target);
        until(() -> row(rows, 1) != null && texts(row(rows, 1)).contains("共计3条回复"));
        row(rows, 1).findViewById(R.id.layout_reply).performClick();

        ReviewDatailActivity page = next(ReviewDatailActivity.class);
        RecyclerView replies = page.findViewById(R.id.swipe_target);
        until(() -> data(replies).size() == 3 && row(replies, 0) != null);
        assertEquals("回复评论(3)", ((TextView) page.findViewById(R.id.tv_num)).getText().toString());
        row(replies, 0).findViewById(R.id.tv_content).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.lay_bottom).getVisibility());
        send(page, "to r1");
        // The reply to r1 joins the three existing replies, and the newest is first.
        until(() -> data(replies).size() == 4);
        DynamicReply mine = (DynamicReply) data(replies).get(0);
        assertEquals("to r1", mine.getContent());
        assertEquals(name(author), mine.getReply_user().getName());

        page.findViewById(R.id.title_back).performClick();
        // The finished page's result is not passed back to the detail screen here, so it is
        // delivered by hand with the page's result intent.
        shadowOf(detail).receiveResult(page.getIntent(), Activity.RESULT_OK, shadowOf(page).getResultIntent());
        until(() -> texts(row(rows, 1)).contains("回复 用户" + author[0].substring(7) + ":to r1"));
    }

    @Test
    public void deleteMyCommentAndReplyButNotSomeoneElses() throws Exception {
        String[] author = account();
        String id = post(author[1], "mixed", null);
        String theirs = comment(author[1], id, "theirs");
        launchLoggedIn();
        // The logged-in user's uid, used to add a comment and a reply as "me" through the
        // repository.
        String me = (String) SpUtils.get(app, "UID", "");
        comment(me, id, "mine");
        reply(me, id, theirs, "my reply");
        DynamicDatailActitvty detail = open(id);
        RecyclerView rows = detail.findViewById(R.id.swipe_target);
        // Two comments: theirs and mine.
        until(() -> data(rows).size() == 2 && row(rows, 2) != null);

        row(rows, 2).findViewById(R.id.tv_delete).performClick();
        // Tapping delete on someone else's comment opens no choice dialog, and the server also
        // refuses that deletion with the message below.
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("tag"));
        assertEquals("只能删除自己的评论", await(DynamicDataRepositiory.deleteDynamicReview(map("uid", me, "review_id", theirs))).getMsg());

        row(rows, 1).findViewById(R.id.tv_delete).performClick();
        choose(detail, R.id.botton_item1);
        until(() -> shows(detail, "删除评论成功") && data(rows).size() == 1);
        // After the deletion, the server counts one remaining comment on the post.
        assertEquals(1, seen(me, id).getReviews());

        // The remaining comment is theirs, and my reply to it is deleted from its replies page.
        row(rows, 1).findViewById(R.id.layout_reply).performClick();
        ReviewDatailActivity page = next(ReviewDatailActivity.class);
        RecyclerView replies = page.findViewById(R.id.swipe_target);
        until(() -> row(replies, 0) != null);
        row(replies, 0).findViewById(R.id.tv_delete).performClick();
        choose(page, R.id.botton_item1);
        until(() -> data(replies).isEmpty());
        assertTrue(await(DynamicDataRepositiory.getReplyList(map("review_id", theirs, "page", 1))).getData().getReply_list().isEmpty());
    }

    @Test
    public void reportAPostWithAReason() {
        String id = post(account()[1], "bad", null);
        launchLoggedIn();
        DynamicDatailActitvty detail = open(id);
        detail.findViewById(R.id.tv_more).performClick();
        choose(detail, R.id.botton_item1);
        ReportDynamicActivity report = next(ReportDynamicActivity.class);
        TextView reason = report.findViewById(R.id.ev_report);
        // The reason field starts out with the first choice's text, and picking the second choice
        // replaces it.
        assertEquals(((TextView) report.findViewById(R.id.check1)).getText(), reason.getText().toString());
        report.findViewById(R.id.check2).performClick();
        String chosen = ((TextView) report.findViewById(R.id.check2)).getText().toString();
        assertEquals(chosen, reason.getText().toString());
        report.findViewById(R.id.btn_sumit).performClick();
        until(() -> "提交成功，我们会尽快审核".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(report.isFinishing());
        // The last report the fake server recorded must carry this post's id and the chosen
        // reason.
        Map<String, Object> last = server.reports().get(server.reports().size() - 1);
        assertEquals(Arrays.asList(id, chosen), Arrays.asList(last.get("dynamic_id"), last.get("content")));
    }

    /** The post detail as the feeds open it (ARouter's intent: extra dynamic_id). */
    DynamicDatailActitvty open(String id) {
        // The post id goes in as the extra "dynamic_id", the only input the screen reads here.
        Intent intent = new Intent(app, DynamicDatailActitvty.class).putExtra("dynamic_id", id);
        return Robolectric.buildActivity(DynamicDatailActitvty.class, intent).setup().get();
    }

    static String name(String[] account) {
        // The shown name of a new account: "用户" followed by account[0] from index 7 onward.
        return "用户" + account[0].substring(7);
    }

    static String comment(String uid, String id, String text) {
        // Returns the new comment's id, which reply() and deletions use as the review_id.
        return await(DynamicDataRepositiory.sendDynameReview(map("uid", uid, "dynamic_id", id, "content", text))).getData().getId();
    }

    static void reply(String uid, String id, String review, String text) {
        await(DynamicDataRepositiory.replyDynamicReview(map("uid", uid, "dynamic_id", id, "review_id", review, "content", text)));
    }

    /** Types into the bottom input and taps send (its clicks are throttled to one a second). */
    static void send(Activity screen, String text) throws InterruptedException {
        // Over a second of real time, so the one-second throttle on the send button does not drop
        // this click after an earlier one.
        Thread.sleep(1100);
        ((TextView) screen.findViewById(R.id.m_send_message_edit)).setText(text);
        screen.findViewById(R.id.m_send_message_btn).performClick();
    }
}
