/*
 * Exercises the Me tab and the profile editor, checking each change both on screen and in the user
 * fetched back through me(). editProfile opens the editor from the Me tab and waits for the
 * nickname row to fill. change opens the nickname or signature screen, captures its
 * start-for-result request and types the value. For a non-empty value it then waits for that
 * screen to close and delivers its result back to the editor by hand. One test builds a fan and a
 * post through the repositories first, so the Me tab's counters have known values.
 */
package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.http.repositiory.DynamicDataRepositiory;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.widget.TextIconLayout;
import com.android.gajipro.ui.activity.MainActivity;
import com.android.gajipro.ui.activity.UpdataInfoActitvty;
import com.android.gajipro.ui.activity.UserInfoActitvty;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** J39–J42: the Me tab, and changing my avatar, background, sex, nickname and signature. */
public class ProfileTest extends ScreenTestCase {

    private UserInfo me() {
        // Takes the UID stored in SpUtils and fetches the profile from the server, so assertions
        // see stored state rather than screen text.
        return await(UserDataRepositiory.getCurrUser((String) SpUtils.get(app, "UID", ""))).getData();
    }

    private static String right(UserInfoActitvty info, int id) {
        return ((TextIconLayout) info.findViewById(id)).getRightText();
    }

    private UserInfoActitvty editProfile() {
        meTab(launchLoggedIn()).findViewById(R.id.tv_edit).performClick();
        UserInfoActitvty info = next(UserInfoActitvty.class);
        // Default nicknames begin with "用户", so this waits until the editor has loaded the user.
        waitUntil(() -> right(info, R.id.lay_nick).startsWith("用户"));
        return info;
    }

    /** Changes the nickname or signature on its own screen and saves it. */
    private UpdataInfoActitvty change(UserInfoActitvty info, int field, String value) {
        info.findViewById(field).performClick();
        UpdataInfoActitvty screen = next(UpdataInfoActitvty.class);
        // The request is read right after the editor starts, before any result is returned.
        Intent request = request(info);
        ((EditText) screen.findViewById(R.id.ev_info)).setText(value);
        screen.findViewById(R.id.title_rightTv).performClick();
        // An empty value keeps the editor open with no result, so waiting for it to finish would
        // never end.
        if (!value.isEmpty()) {
            waitUntil(screen::isFinishing);
            returnResult(info, request, screen);
        }
        return screen;
    }

    @Test
    public void theMeTabShowsMyProfileAndItsShortcuts() {
        String me = signUp("123456"), fan = signUp("123456");
        UserInfo mine = await(UserDataRepositiory.userLogin(me, "123456")).getData();
        // The fan, logged in by uid, follows my user id, which gives me one fan and no follows.
        await(UserDataRepositiory.followUser(await(UserDataRepositiory.userLogin(fan, "123456")).getData().getUid(),
                mine.getUser_id()));
        Map<String, Object> post = new HashMap<>();
        post.put("uid", mine.getUid());
        post.put("content", "你好");
        await(DynamicDataRepositiory.pubDynamic(post));

        MainActivity main = launch();
        logIn(main, me, "123456");
        View tab = meTab(main);
        // The nickname is "用户" plus the phone number from index 7 on; for "13800001234" that is
        // "用户1234".
        waitUntil(() -> text(tab, R.id.tv_name).equals("用户" + me.substring(7)));
        // Order is posts, fans, follows: the one post and one fan set up above, and no follows.
        assertEquals("1 1 0", text(tab, R.id.tv_pub_nums) + " " + text(tab, R.id.tv_fans_num) + " "
                + text(tab, R.id.tv_follow_num));
        int[] shortcuts = {R.id.tv_edit, R.id.lay_publish, R.id.lay_circul, R.id.lay_fans, R.id.lay_follow,
                R.id.lay_poster, R.id.img_right_add};
        String[] screens = {"UserInfoActitvty", "MyDynamicActitvty", "MyCricleActitvty", "MyFansActitvty",
                "MyFollowActitvty", "PosterActivity", "SetActitvty"};
        // Each shortcut is paired by index with the simple class name of the screen it starts.
        // started() consumes the started intent, so every check sees only its own click.
        for (int i = 0; i < shortcuts.length; i++) {
            tab.findViewById(shortcuts[i]).performClick();
            assertEquals(screens[i], started());
        }
    }

    @Test
    public void changeAvatarAndBackground() {
        UserInfoActitvty info = editProfile();
        info.findViewById(R.id.user_icon).performClick();
        pickPictures(info, 1);
        waitUntil(() -> me().getHead_icon().startsWith("/uploads/") && shows(info, "修改成功"));
        // The picker is throttled in real time, so the second pick must wait.
        pause();
        info.findViewById(R.id.tv_bgimage).performClick();
        pickPictures(info, 1);
        waitUntil(() -> me().getBg_image().startsWith("/uploads/"));
        // Separate uploads must be stored under different paths.
        assertNotEquals(me().getHead_icon(), me().getBg_image());
    }

    @Test
    public void changeSex() {
        UserInfoActitvty info = editProfile();
        info.findViewById(R.id.lay_sex).performClick();
        // The sheet's first option is "男", which the server stores as sex 1.
        dialog(info, "tag").findViewById(R.id.botton_item1).performClick();
        waitUntil(() -> "男".equals(right(info, R.id.lay_sex)));
        assertEquals(1, me().getSex());
    }

    @Test
    public void changeNicknameAndSignatureButNotToNothing() {
        UserInfoActitvty info = editProfile();
        UpdataInfoActitvty empty = change(info, R.id.lay_nick, "");
        // The editor receives the current nickname in its "data" extra.
        assertEquals("用户", empty.getIntent().getStringExtra("data").substring(0, 2));
        assertEquals("请输入修改的参数~~", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pause();
        change(info, R.id.lay_nick, "小明");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", right(info, R.id.lay_nick));
        assertEquals("小明", me().getName());
        change(info, R.id.lay_sign, "热爱生活");
        // The signature row is read as plain TextView text, unlike the nickname row's right-hand
        // text.
        assertEquals("热爱生活", text(info.getWindow().getDecorView(), R.id.lay_sign));
        assertEquals("热爱生活", me().getSign_info());
    }
}
