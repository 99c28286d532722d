/*
 * Drives the circle screens through the real UI: the hot-circle list opened from the home menu, a
 * circle's detail and introduction, and the user's own circles. Tests read rows and labels from
 * the live lists, act on them, and then check the server side with
 * CircleDataRepositiory.getUserCircleList for the logged-in user. The row, waiting and account
 * helpers are inherited from PeopleTestCase. Each logged-in test uses a newly registered account.
 */
package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.http.repositiory.CircleDataRepositiory;
import com.android.gajipro.ui.activity.CircleDatailActitvty;
import com.android.gajipro.ui.activity.CircleInfoActivity;
import com.android.gajipro.ui.activity.CircleLinkActivity;
import com.android.gajipro.ui.activity.LoginActitvty;
import com.android.gajipro.ui.activity.MainActivity;
import com.android.gajipro.ui.activity.MyCricleActitvty;
import com.luck.picture.lib.PictureExternalPreviewActivity;

import org.junit.Test;

/** Issue 13: J27–J31 circles. */
public class CircleTest extends PeopleTestCase {

    /** The hot circles screen from the home page's menu button, its circle list loaded. */
    private CircleLinkActivity hotCircles(MainActivity main) {
        // The screen is returned only once both the category list and the circle list have rows,
        // so callers can read them straight away.
        main.findViewById(R.id.menu_btn).performClick();
        CircleLinkActivity link = next(CircleLinkActivity.class);
        rows(link.findViewById(R.id.type_list), 3);
        rows(link.findViewById(R.id.circle_list), 2);
        return link;
    }

    private static int members(RecyclerView circles, int position) {
        // The label reads "<n>人加入": "12人加入" gives 12, and a label in any other form makes parseInt
        // throw.
        return Integer.parseInt(text(row(circles, position, R.id.tv_join_num)).replace("人加入", ""));
    }

    /** J27 and J30: categories and their circles; joining and quitting show the state and the member count. */
    @Test
    public void browseByCategoryJoinAndQuit() {
        CircleLinkActivity link = hotCircles(launchLoggedIn());
        RecyclerView types = link.findViewById(R.id.type_list), circles = link.findViewById(R.id.circle_list);
        assertEquals("兴趣", text(row(types, 0, R.id.tv_name)));
        assertEquals("摄影", text(row(circles, 0, R.id.tv_name)));
        // Choosing the third category reloads the circle list, and the wait ends when row 1 reads
        // "篮球".
        row(types, 2, 0).performClick();
        until(() -> text(row(rows(circles, 2), 1, R.id.tv_name)).equals("篮球"));
        int before = members(circles, 1);
        assertEquals("加入", text(row(circles, 1, R.id.tv_join)));
        // A join must flip the label to "已加入" and raise the shown count by exactly one; quitting
        // must restore both.
        row(circles, 1, R.id.tv_join).performClick();
        until(() -> text(row(rows(circles, 2), 1, R.id.tv_join)).equals("已加入"));
        assertEquals(before + 1, members(circles, 1));
        pause();
        row(circles, 1, R.id.tv_join).performClick();
        until(() -> text(row(rows(circles, 2), 1, R.id.tv_join)).equals("加入"));
        assertEquals(before, members(circles, 1));
        // After the quit, the server holds no circle for this user.
        assertTrue(await(CircleDataRepositiory.getUserCircleList(myUid(), 1)).getData().isEmpty());
    }

    /** J30 joining twice: after joining elsewhere the row still offers "加入"; the server refuses and the row stays. */
    @Test
    public void joinTwice() {
        CircleLinkActivity link = hotCircles(launchLoggedIn());
        RecyclerView circles = link.findViewById(R.id.circle_list);
        // Joining through the repository leaves the already loaded row still offering "加入". The
        // tap then reaches the server, whose refusal text appears in the window while the label
        // stays.
        await(CircleDataRepositiory.joinCircle(myUid(), "2"));
        row(circles, 1, R.id.tv_join).performClick();
        until(() -> withText(link.getWindow().getDecorView(), "已经加入该圈子了") != null);
        assertEquals("加入", text(row(circles, 1, R.id.tv_join)));
    }

    /** J28: a circle's header and posts, the first row's single image previewed, joining from the header, the bean handed back. */
    @Test
    public void circleDetailAndPosts() {
        UserInfo author = other();
        // Two posts by another user in circle "2", the second with one image whose URL carries its
        // size. The later post is listed first.
        post(author, "读书笔记", "2", null);
        post(author, "书影", "2", "/static/circle2.png?w=10&h=10");
        CircleLinkActivity link = hotCircles(launchLoggedIn());
        RecyclerView circles = link.findViewById(R.id.circle_list);
        int before = members(circles, 1);
        row(circles, 1, 0).performClick();
        CircleDatailActitvty detail = next(CircleDatailActitvty.class);
        // Waits because the header fills in only after the circle's data arrives.
        until(() -> text(detail.circle_title).equals("读书"));
        assertEquals("好书推荐与读后感", text(detail.circle_info));
        assertEquals("加入", text(detail.tv_join));
        RecyclerView posts = rows(list(detail), 2);
        assertEquals("书影", text(row(posts, 0, R.id.dynamic_content)));
        assertEquals("读书笔记", text(row(posts, 1, R.id.dynamic_content)));
        // The single image opens PictureExternalPreviewActivity; only the intent is checked, not
        // the screen.
        row(posts, 0, R.id.post_img).performClick();
        assertEquals(PictureExternalPreviewActivity.class.getName(), nextIntent().getComponent().getClassName());

        detail.tv_join.performClick();
        until(() -> text(detail.tv_join).equals("已加入"));
        assertEquals("读书", await(CircleDataRepositiory.getUserCircleList(myUid(), 1)).getData().get(0).getName());
        detail.onBackPressed();
        // Robolectric does not pass the detail's result back by itself, so receiveResult hands it
        // to the list screen, which must then show row 1 as joined with one more member.
        shadowOf(link).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        until(() -> text(row(rows(circles, 2), 1, R.id.tv_join)).equals("已加入"));
        assertEquals(before + 1, members(circles, 1));
    }

    /** J29 from a circle's header; logged out, joining from the header opens the login screen. */
    @Test
    public void introductionAndLoggedOutJoin() {
        // Launched without logging in.
        CircleLinkActivity link = hotCircles(launch());
        row(link.findViewById(R.id.circle_list), 0, 0).performClick();
        CircleDatailActitvty detail = next(CircleDatailActitvty.class);
        until(() -> text(detail.circle_title).equals("摄影"));
        // Logged out, join from the header opens the login screen. The detail stays usable, and
        // its info text then opens the introduction.
        detail.tv_join.performClick();
        next(LoginActitvty.class);
        detail.circle_info.performClick();
        CircleInfoActivity info = next(CircleInfoActivity.class);
        assertEquals("摄影", text(info.findViewById(R.id.circle_title)));
        assertEquals("分享你镜头里的世界", text(info.findViewById(R.id.circle_info)));
    }

    /** J31: my circles, latest first; quitting one asks, then removes its row and the membership; a row opens the circle. */
    @Test
    public void myCirclesAndQuitOne() {
        MainActivity main = launchLoggedIn();
        await(CircleDataRepositiory.joinCircle(myUid(), "1"));
        // Circle "3" is joined last and is listed first, as "美食".
        await(CircleDataRepositiory.joinCircle(myUid(), "3"));
        meTab(main);
        main.findViewById(R.id.lay_circul).performClick();
        MyCricleActitvty mine = next(MyCricleActitvty.class);
        RecyclerView list = rows(list(mine), 2);
        assertEquals("美食", text(row(list, 0, R.id.circle_title)));
        row(list, 0, R.id.tv_exit).performClick();
        // Quitting asks a question naming the circle; only after the confirmation does the row go
        // away.
        confirm("确定退出《美食》圈子么？");
        rows(list, 1);
        assertEquals("摄影", text(row(list, 0, R.id.circle_title)));
        // Only "摄影" remains, both on screen and on the server.
        assertEquals("摄影", await(CircleDataRepositiory.getUserCircleList(myUid(), 1)).getData().get(0).getName());
        row(list, 0, 0).performClick();
        // Tapping the remaining row opens that circle, passing its id "1" as cate_id.
        assertEquals("1", nextIntent().getStringExtra("cate_id"));
    }
}
