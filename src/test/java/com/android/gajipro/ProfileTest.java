package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.http.repositiory.DynamicDataRepositiory;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.widget.TextIconLayout;
import com.android.gajipro.ui.activity.MainActivity;
import com.android.gajipro.ui.activity.UpdataInfoActitvty;
import com.android.gajipro.ui.activity.UserInfoActitvty;
import com.android.gajipro.ui.fragment.PersonFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** J39–J42: the Me tab, and changing my avatar, background, sex, nickname and signature. */
public class ProfileTest extends ScreenTestCase {

    /** The Me tab after logging in from it and coming back to the main screen. */
    private View meTab(MainActivity main) {
        backTo(main);
        pause();
        main.findViewById(R.id.lay_commun).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) return f.getView();
        }
        throw new AssertionError("no Me tab");
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private UserInfo me() {
        return await(UserDataRepositiory.getCurrUser((String) SpUtils.get(app, "UID", ""))).getData();
    }

    private UserInfoActitvty editProfile() {
        MainActivity main = launchLoggedIn();
        meTab(main).findViewById(R.id.tv_edit).performClick();
        UserInfoActitvty info = next(UserInfoActitvty.class);
        waitUntil(() -> ((TextIconLayout) info.findViewById(R.id.lay_nick)).getRightText().startsWith("用户"));
        return info;
    }

    @Test
    public void theMeTabShowsMyProfileAndItsShortcuts() {
        String me = signUp("123456"), fan = signUp("123456");
        UserInfo mine = await(UserDataRepositiory.userLogin(me, "123456")).getData();
        await(UserDataRepositiory.followUser(await(UserDataRepositiory.userLogin(fan, "123456")).getData().getUid(),
                mine.getUser_id()));
        Map<String, Object> post = new HashMap<>();
        post.put("uid", mine.getUid());
        post.put("content", "你好");
        await(DynamicDataRepositiory.pubDynamic(post));

        MainActivity main = launch();
        logIn(main, me, "123456");
        View tab = meTab(main);
        waitUntil(() -> text(tab, R.id.tv_name).equals("用户" + me.substring(7)));
        assertEquals("1", text(tab, R.id.tv_pub_nums));
        assertEquals("1", text(tab, R.id.tv_fans_num));
        assertEquals("0", text(tab, R.id.tv_follow_num));
        int[] shortcuts = {R.id.tv_edit, R.id.lay_publish, R.id.lay_circul, R.id.lay_fans, R.id.lay_follow,
                R.id.lay_poster, R.id.img_right_add};
        String[] screens = {"UserInfoActitvty", "MyDynamicActitvty", "MyCricleActitvty", "MyFansActitvty",
                "MyFollowActitvty", "PosterActivity", "SetActitvty"};
        for (int i = 0; i < shortcuts.length; i++) {
            tab.findViewById(shortcuts[i]).performClick();
            assertEquals("com.android.gajipro.ui.activity." + screens[i], started());
        }
    }

    @Test
    public void changeAvatarAndBackground() {
        UserInfoActitvty info = editProfile();
        info.findViewById(R.id.user_icon).performClick();
        pickPictures(info, 1);
        waitUntil(() -> me().getHead_icon() != null && me().getHead_icon().startsWith("/uploads/"));
        waitUntil(() -> shows(info, "修改成功"));
        pause();
        info.findViewById(R.id.tv_bgimage).performClick();
        pickPictures(info, 1);
        waitUntil(() -> me().getBg_image() != null && me().getBg_image().startsWith("/uploads/"));
        assertFalse(me().getBg_image().equals(me().getHead_icon()));
    }

    @Test
    public void changeSex() {
        UserInfoActitvty info = editProfile();
        info.findViewById(R.id.lay_sex).performClick();
        waitUntil(() -> info.getSupportFragmentManager().findFragmentByTag("tag") != null);
        DialogFragment sex = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("tag");
        sex.getDialog().findViewById(R.id.botton_item1).performClick();
        waitUntil(() -> "男".equals(((TextIconLayout) info.findViewById(R.id.lay_sex)).getRightText()));
        assertEquals(1, (int) me().getSex());
    }

    @Test
    public void changeNicknameAndSignatureButNotToNothing() {
        UserInfoActitvty info = editProfile();
        String old = ((TextIconLayout) info.findViewById(R.id.lay_nick)).getRightText();
        info.findViewById(R.id.lay_nick).performClick();
        UpdataInfoActitvty nick = next(UpdataInfoActitvty.class);
        Intent request = shadowOf(info).getNextStartedActivityForResult().intent;
        EditText field = nick.findViewById(R.id.ev_info);
        assertEquals(old, field.getText().toString());
        field.setText("");
        nick.findViewById(R.id.title_rightTv).performClick();
        assertEquals("请输入修改的参数~~", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        field.setText("小明");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        nick.findViewById(R.id.title_rightTv).performClick();
        waitUntil(nick::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        returnResult(info, request, nick);
        assertEquals("小明", ((TextIconLayout) info.findViewById(R.id.lay_nick)).getRightText());
        assertEquals("小明", me().getName());

        info.findViewById(R.id.lay_sign).performClick();
        UpdataInfoActitvty sign = next(UpdataInfoActitvty.class);
        request = shadowOf(info).getNextStartedActivityForResult().intent;
        ((EditText) sign.findViewById(R.id.ev_info)).setText("热爱生活");
        sign.findViewById(R.id.title_rightTv).performClick();
        waitUntil(sign::isFinishing);
        returnResult(info, request, sign);
        assertEquals("热爱生活", text(info.getWindow().getDecorView(), R.id.lay_sign));
        assertEquals("热爱生活", me().getSign_info());
    }
}
