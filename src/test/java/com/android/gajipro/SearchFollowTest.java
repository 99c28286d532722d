/*
 * Covers finding users and circles by search, following from results and from a post's detail, and
 * the fans and follows lists of me and of another user. Each test creates its users with other()
 * or signUp and sets up follow relations directly through UserDataRepositiory.followUser before
 * opening any screen. It then acts through the UI and reads the follow buttons' labels: "关注"
 * follow, "已关注" followed, "互相" mutual, "已加入" joined. Several tests then ask the server whether the
 * change was stored.
 */
package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.gajipro.ui.activity.DynamicDatailActitvty;
import com.android.gajipro.ui.activity.FansActitvty;
import com.android.gajipro.ui.activity.FollowActivityActitvty;
import com.android.gajipro.ui.activity.LoginActitvty;
import com.android.gajipro.ui.activity.MainActivity;
import com.android.gajipro.ui.activity.MyFansActitvty;
import com.android.gajipro.ui.activity.MyFollowActitvty;
import com.android.gajipro.ui.activity.SearchActitvty;
import com.android.gajipro.ui.activity.UserPagerActitvty;
import com.android.gajipro.ui.fragment.SourchCircleFragment;
import com.android.gajipro.ui.fragment.SourchUserFragment;
import com.android.gajipro.ui.fragment.UserPubFragment;

import org.junit.Test;

/** Issue 11: J15 search, J22 follow/unfollow, J33–J36 fans and follows lists. */
public class SearchFollowTest extends PeopleTestCase {

    /** J15 with J22/J30 from the results: a user found by name and followed, a circle found and joined, an empty keyword. */
    @Test
    public void searchUsersAndCircles() {
        UserInfo other = other();
        MainActivity main = launchLoggedIn();
        main.findViewById(R.id.lay_sourch).performClick();
        SearchActitvty search = next(SearchActitvty.class);
        TextView box = search.findViewById(R.id.ev_sourch);
        box.setText(other.getName());
        // This search uses the title button; the later searches use the keyboard's search action,
        // so both triggers are covered.
        search.findViewById(R.id.title_rightTv).performClick();
        RecyclerView users = rows(searchTab(search, SourchUserFragment.class), 1);
        assertEquals(other.getName(), text(row(users, 0, R.id.user_name)));
        assertEquals("关注", text(row(users, 0, R.id.tv_join)));
        row(users, 0, R.id.tv_join).performClick();
        // The label changes after the list reloads, so the row is looked up again on every poll
        // instead of reusing the old view.
        until(() -> text(row(rows(users, 1), 0, R.id.tv_join)).equals("已关注"));

        box.setText("跑步");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Switches to the circle results by the tab label "圈子".
        withText(search.findViewById(R.id.magic_indicator), "圈子").performClick();
        RecyclerView circles = rows(searchTab(search, SourchCircleFragment.class), 1);
        assertEquals("跑步", text(row(circles, 0, R.id.circle_title)));
        row(circles, 0, R.id.tv_join).performClick();
        until(() -> text(row(rows(circles, 1), 0, R.id.tv_join)).equals("已加入"));

        // Clearing the box and searching with an empty keyword must leave both result lists empty.
        search.findViewById(R.id.icon_del).performClick();
        assertEquals("", text(box));
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        rows(users, 0);
        rows(circles, 0);
    }

    /** J22 logged out: the follow button of a result opens the login screen; logged in, one's own row has none. */
    @Test
    public void followLoggedOutAndOneself() {
        UserInfo other = other();
        // A second account to log in with from the login screen the follow button opens.
        String phone = signUp("123456");
        MainActivity main = launch();
        main.findViewById(R.id.lay_sourch).performClick();
        SearchActitvty search = next(SearchActitvty.class);
        TextView box = search.findViewById(R.id.ev_sourch);
        box.setText(other.getName());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView users = rows(searchTab(search, SourchUserFragment.class), 1);
        // Logged out, the follow button opens the login screen instead of following.
        row(users, 0, R.id.tv_join).performClick();
        LoginActitvty login = next(LoginActitvty.class);
        ((TextView) login.findViewById(R.id.name_ev)).setText(phone);
        ((TextView) login.findViewById(R.id.sign_tv)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);

        // Searches for the new account's own default nickname.
        box.setText("用户" + phone.substring(7));
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> text(row(rows(users, 1), 0, R.id.user_name)).equals("用户" + phone.substring(7)));
        // One's own row hides the button as INVISIBLE, keeping its space.
        assertEquals(View.INVISIBLE, row(users, 0, R.id.tv_join).getVisibility());
    }

    /** J22 from a post's detail: "关注" follows the author, then the button goes away. */
    @Test
    public void followFromPostDetail() {
        UserInfo author = other();
        post(author, "今天天气不错", null, null);
        MainActivity main = launchLoggedIn();
        UserPagerActitvty page = openPage(main, author.getName());
        row(rows(searchTab(page, UserPubFragment.class), 1), 0, 0).performClick();
        DynamicDatailActitvty detail = next(DynamicDatailActitvty.class);
        TextView follow = detail.findViewById(R.id.tv_follow);
        until(() -> follow.isShown() && text(follow).equals("关注"));
        follow.performClick();
        until(() -> follow.getVisibility() == View.GONE);
        // On the server, the author's first fan is now me.
        assertEquals(myUserId(), await(UserDataRepositiory.getMyFans(author.getUid(), 1)).getData().get(0).getUser_id());
    }

    /** J33 follow a fan back, then J34 unfollow them from the users I follow; rows open their page. */
    @Test
    public void myFansAndMyFollows() {
        UserInfo fan = other();
        MainActivity main = launchLoggedIn();
        // The fan follows me on the server before the Me tab is shown, so the list opens with that
        // fan already in it.
        await(UserDataRepositiory.followUser(fan.getUid(), myUserId()));
        meTab(main);
        main.findViewById(R.id.lay_fans).performClick();
        MyFansActitvty fans = next(MyFansActitvty.class);
        RecyclerView list = rows(list(fans), 1);
        assertEquals(fan.getName(), text(row(list, 0, R.id.user_name)));
        assertEquals("关注", text(row(list, 0, R.id.dynamic_follow)));
        row(list, 0, R.id.tv_follow).performClick();
        // Following back turns the label to mutual.
        until(() -> text(row(rows(list, 1), 0, R.id.dynamic_follow)).equals("互相"));
        row(list, 0, 0).performClick();
        // Clicking the row starts the fan's page, with their user_id as an extra.
        assertEquals(fan.getUser_id(), nextIntent().getStringExtra("user_id"));
        fans.finish();

        main.findViewById(R.id.lay_follow).performClick();
        MyFollowActitvty follows = next(MyFollowActitvty.class);
        RecyclerView followed = rows(list(follows), 1);
        assertEquals("互相", text(row(followed, 0, R.id.dynamic_follow)));
        row(followed, 0, R.id.statue_tv).performClick();
        // The confirmation names the user being unfollowed.
        confirm("确定取关" + fan.getName() + "么？");
        rows(followed, 0);
        // Nothing is left in my follows on the server.
        assertTrue(await(UserDataRepositiory.getMyFollow(myUid(), 1)).getData().isEmpty());
    }

    /** J35 and J36 from another user's page: follow one of their fans, unfollow one they follow; my own row has no button. */
    @Test
    public void othersFansAndFollows() {
        UserInfo user = other(), friend = other();
        MainActivity main = launchLoggedIn();
        // The friend follows the user, and the user follows both the friend and me. That gives the
        // user 2 follows and 1 fan, as the page's counters show.
        await(UserDataRepositiory.followUser(friend.getUid(), user.getUser_id()));
        await(UserDataRepositiory.followUser(user.getUid(), friend.getUser_id()));
        await(UserDataRepositiory.followUser(user.getUid(), myUserId()));
        UserPagerActitvty page = openPage(main, user.getName());
        until(() -> text(page.findViewById(R.id.follow_num)).equals("2"));
        assertEquals("1", text(page.findViewById(R.id.fan_num)));

        page.findViewById(R.id.tv_fans_lay).performClick();
        FansActitvty fans = next(FansActitvty.class);
        RecyclerView fanList = rows(list(fans), 1);
        assertEquals(friend.getName(), text(row(fanList, 0, R.id.user_name)));
        row(fanList, 0, R.id.attention_layout).performClick();
        until(() -> text(row(rows(fanList, 1), 0, R.id.attention_layout)).equals("已关注"));

        page.findViewById(R.id.tv_follow_lay).performClick();
        FollowActivityActitvty follows = next(FollowActivityActitvty.class);
        // The user's two follows: me in row 0 with a hidden button, and the friend in row 1,
        // already followed above.
        RecyclerView followList = rows(list(follows), 2);
        assertEquals(View.INVISIBLE, row(followList, 0, R.id.dynamic_follow).getVisibility());
        assertEquals(friend.getName(), text(row(followList, 1, R.id.user_name)));
        assertEquals("已关注", text(row(followList, 1, R.id.dynamic_follow)));
        row(followList, 1, R.id.dynamic_follow).performClick();
        confirm("确定取关" + friend.getName() + "么？");
        // After unfollowing, the friend's label returns to "关注".
        until(() -> text(row(rows(followList, 2), 1, R.id.dynamic_follow)).equals("关注"));
    }
}
