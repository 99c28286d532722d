/*
 * Checks the user page, the follow lists and the my-posts screen against the local test server.
 * Posts, circle joins and follows are created before launch, and then the real screens are driven.
 * Lists are asserted newest first, matching the server's ordering. Several checks read the server
 * state back through the repositories after a UI action, so both the screen and the stored data
 * are verified. Waits go through until() and rows(), because loads finish asynchronously.
 */
package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.http.repositiory.CircleDataRepositiory;
import com.android.baselibrary.http.repositiory.DynamicDataRepositiory;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.gajipro.ui.activity.FansActitvty;
import com.android.gajipro.ui.activity.FollowActivityActitvty;
import com.android.gajipro.ui.activity.MainActivity;
import com.android.gajipro.ui.activity.MyDynamicActitvty;
import com.android.gajipro.ui.activity.MyFansActitvty;
import com.android.gajipro.ui.activity.MyFollowActitvty;
import com.android.gajipro.ui.activity.UserPagerActitvty;
import com.android.gajipro.ui.fragment.UserCircleFragment;
import com.android.gajipro.ui.fragment.UserPubFragment;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

/** Issue 14: J32 a user's page, J26 my posts and deleting one. */
public class UserPageTest extends PeopleTestCase {

    /** J32: another user's profile, posts and circles tabs, follow and unfollow (J22), the counts opening J35/J36. */
    @Test
    public void anotherUsersPage() {
        UserInfo user = other();
        post(user, "第一条", null, null);
        post(user, "第二条", "3", "/static/circle3.png?w=10&h=10");
        // Joining circle 4 through the repository puts exactly one circle in the user's list; the
        // seeded circle 4 is the one whose title is asserted on the circles tab.
        await(CircleDataRepositiory.joinCircle(user.getUid(), "4"));
        MainActivity main = launchLoggedIn();
        UserPagerActitvty page = openPage(main, user.getName());
        until(() -> text(page.findViewById(R.id.user_nick)).equals(user.getName()));
        assertEquals("该用户暂无设置签名～", text(page.findViewById(R.id.tv_sign)));
        // The user has no followers yet, so the count reads "0" before the follow below.
        assertEquals("0", text(page.findViewById(R.id.fan_num)));
        TextView follow = page.findViewById(R.id.tv_follow);
        assertEquals(View.VISIBLE, page.findViewById(R.id.lay_follow).getVisibility());
        assertEquals("关注", text(follow));

        // Posts come newest first, so the second post made above is row 0 and the first is row 1.
        RecyclerView posts = rows(searchTab(page, UserPubFragment.class), 2);
        assertEquals("第二条", text(row(posts, 0, R.id.dynamic_content)));
        assertEquals("第一条", text(row(posts, 1, R.id.dynamic_content)));
        // The circles tab is opened by clicking its label in the indicator before its fragment is
        // looked up.
        withText(page.findViewById(R.id.magic_indicator), "圈子").performClick();
        RecyclerView circles = rows(searchTab(page, UserCircleFragment.class), 1);
        assertEquals("旅行", text(row(circles, 0, R.id.circle_title)));

        follow.performClick();
        until(() -> text(follow).equals("已关注"));
        // Server side: after the follow, the first fan of the viewed user must be the logged-in
        // account.
        assertEquals(myUserId(), await(UserDataRepositiory.getMyFans(user.getUid(), 1)).getData().get(0).getUser_id());
        pause();
        follow.performClick();
        // Unlike following, unfollowing asks for a confirmation that names the user.
        confirm("确定取关" + user.getName() + "么？");
        until(() -> text(follow).equals("关注"));
        // After the unfollow, the server's fan list for this user is empty again.
        assertTrue(await(UserDataRepositiory.getMyFans(user.getUid(), 1)).getData().isEmpty());

        // Each count opens a list screen that carries the viewed user's user_id, not the viewer's.
        page.findViewById(R.id.tv_fans_lay).performClick();
        assertEquals(user.getUser_id(), next(FansActitvty.class).user_id);
        page.findViewById(R.id.tv_follow_lay).performClick();
        assertEquals(user.getUser_id(), next(FollowActivityActitvty.class).user_id);
    }

    /** J32 for oneself (from the Me tab): no follow button, and the counts open my own fans and follows. */
    @Test
    public void myOwnPage() {
        MainActivity main = launchLoggedIn();
        meTab(main);
        main.findViewById(R.id.lay_person_page).performClick();
        UserPagerActitvty page = next(UserPagerActitvty.class);
        assertEquals(myUserId(), page.user_id);
        // New accounts are named "用户" plus the last four digits of the phone (the server takes
        // phone.substring(7) of an 11-digit number), so only the prefix is checked.
        until(() -> text(page.findViewById(R.id.user_nick)).startsWith("用户"));
        // Viewing one's own page hides the whole follow layout.
        assertEquals(View.GONE, page.findViewById(R.id.lay_follow).getVisibility());
        page.findViewById(R.id.tv_fans_lay).performClick();
        next(MyFansActitvty.class);
        page.findViewById(R.id.tv_follow_lay).performClick();
        next(MyFollowActitvty.class);
    }

    /** J26: my posts, newest first; a single image opens the preview; deleting a post removes its row and the post. */
    @Test
    public void myPostsAndDeleteOne() {
        MainActivity main = launchLoggedIn();
        UserInfo me = new UserInfo();
        // post() is given the logged-in uid here, so both posts belong to the account that opens
        // the list.
        me.setUid(myUid());
        post(me, "带图的动态", "1", "/static/circle1.png?w=10&h=10");
        // This text-only post is made second, so it is the newest and sits in row 0, with the
        // image post in row 1.
        post(me, "要删掉的动态", null, null);
        meTab(main);
        main.findViewById(R.id.lay_publish).performClick();
        MyDynamicActitvty mine = next(MyDynamicActitvty.class);
        RecyclerView list = rows(list(mine), 2);
        assertEquals("要删掉的动态", text(row(list, 0, R.id.dynamic_content)));
        // Clicking the single image of row 1 must start the external picture preview; only the
        // class of the started intent is checked.
        row(list, 1, R.id.post_img).performClick();
        assertEquals(PictureExternalPreviewActivity.class.getName(), nextIntent().getComponent().getClassName());

        row(list, 0, R.id.tv_delete).performClick();
        // The delete menu is a DialogFragment added under the tag "tag" after the click, so the
        // test polls for it before reading its first item.
        until(() -> mine.getSupportFragmentManager().findFragmentByTag("tag") != null);
        View item1 = ((DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("tag")).requireView()
                .findViewById(R.id.botton_item1);
        assertEquals("删除动态", text(item1));
        item1.performClick();
        // Waits for the list to shrink to one row, which must be the image post.
        rows(list, 1);
        assertEquals("带图的动态", text(row(list, 0, R.id.dynamic_content)));
        // Server side: the deleted post no longer counts, so my list holds 1 post.
        assertEquals(1, await(DynamicDataRepositiory.getMyDynamicList(myUid(), 1)).getData().size());
    }

    /** J26: a page of my posts that failed to load comes with the next pull-up. */
    @Test
    public void myPostsLoadAFailedPageAgain() throws Exception {
        MainActivity main = launchLoggedIn();
        UserInfo me = new UserInfo();
        me.setUid(myUid());
        // 21 posts against the server's page size of 20: page 1 holds 20, and page 2 starts at
        // offset (2 − 1) × 20 = 20 and holds the one post left.
        for (int i = 0; i < 21; i++) post(me, "动态 " + i, null, null);
        meTab(main);
        main.findViewById(R.id.lay_publish).performClick();
        // The first load fills exactly one page, 20 rows.
        RecyclerView list = rows(list(next(MyDynamicActitvty.class)), 20);
        // The pull-up here is made to fail, so the list stays at 20 rows. The next autoLoadMore
        // must ask for page 2 again rather than skip it, and that page's single post brings the
        // list to 21.
        loadMoreOffline((SmartRefreshLayout) list.getParent());
        ((SmartRefreshLayout) list.getParent()).autoLoadMore();
        rows(list, 21);
    }
}
