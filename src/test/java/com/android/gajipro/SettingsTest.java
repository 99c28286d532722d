/*
 * Drives the settings screen, and the screens it opens, through the real activities. The tests
 * check titles, the logout confirmation and the URLs that the About and privacy pages load, and
 * they feed a share result through the WeChat SDK's own channel into the app's entry activity.
 * settings() reaches the settings screen from a logged-in main screen and is shared by three
 * tests. title() and page() read the views that the screens under test lay out. The About test
 * changes the server config before launch, and the @After method puts the default back.
 */
package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baselibrary.dialog.CommomDialog;
import com.android.baselibrary.utils.SpUtils;
import com.android.gajipro.ui.activity.AboutActivity;
import com.android.gajipro.ui.activity.MainActivity;
import com.android.gajipro.ui.activity.RuloActivity;
import com.android.gajipro.ui.activity.SetActitvty;
import com.android.gajipro.ui.fragment.PersonFragment;
import com.android.gajipro.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 18: settings, About, privacy agreement, WeChat result (J46–J49). */
public class SettingsTest extends AppTestCase {

    /**
     * Restores the link_url that aboutShowsThePageTheStoredConfigNames overwrites at its start;
     * the value equals the initial value of the AppConfig field, so the next test sees the default
     * config again.
     */
    @After
    public void serverDefaults() {
        server.config.link_url = "/static/about.html";
    }

    @Test
    public void settingsListsItsEntriesAndLogsOut() {
        MainActivity main = launchLoggedIn();
        SetActitvty set = settings(main);
        assertEquals("设置", title(set));
        assertEquals("关于嘎集", ((TextView) set.findViewById(R.id.tv_about)).getText().toString());
        assertEquals("用户隐私协议", ((TextView) set.findViewById(R.id.tv_role)).getText().toString());

        // Logging out goes through a confirmation dialog, and only its submit click must close the
        // settings screen and clear both the login state and the stored UID.
        set.findViewById(R.id.lay_login).performClick();
        CommomDialog dialog = (CommomDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出《嘎集》APP？", ((TextView) dialog.findViewById(R.id.dialog_commom_content)).getText().toString());
        dialog.findViewById(R.id.dialog_commom_submit).performClick();
        assertTrue(set.isFinishing());
        assertFalse(loggedIn());
        assertNull(SpUtils.get(app, "UID", null));
        // The pager change arrives asynchronously, so it is polled: after logout the main pager
        // must move from the Me tab (index 3, see settings()) back to index 0.
        waitUntil(() -> ((ViewPager) main.findViewById(R.id.vp_home)).getCurrentItem() == 0); // the logout broadcast
    }

    @Test
    public void aboutShowsThePageTheStoredConfigNames() {
        // Set before launch so that the config the app fetches while starting already carries this
        // link; the query string lets the final assertion tell it apart from the default.
        server.config.link_url = "/static/about.html?from=settings";
        MainActivity main = launchLoggedIn();
        // The predicate holds only when the config the app received reports the server's link_url,
        // so About is opened after the app holds the changed value.
        LaunchTest.checkForUpdate(c -> server.config.link_url.equals(c.getLink_url()));
        SetActitvty set = settings(main);
        set.findViewById(R.id.tv_about).performClick();
        AboutActivity about = next(AboutActivity.class);
        assertEquals("关于嘎集", title(about));
        // The WebView is added to the layout after the activity starts, so page() gives null until
        // then and has to be polled.
        waitUntil(() -> page(about) != null);
        assertEquals("https://api.example/static/about.html?from=settings", shadowOf(page(about)).getLastLoadedUrl());
    }

    @Test
    public void privacyAgreementLoadsTheServersRuleUrl() {
        SetActitvty set = settings(launchLoggedIn());
        set.findViewById(R.id.tv_role).performClick();
        RuloActivity rule = next(RuloActivity.class);
        assertEquals("用户隐私协议", title(rule));
        waitUntil(() -> page(rule) != null);
        // Unlike the About page, the expected URL uses the host.example host; its path is the
        // default roul_url of the server config.
        assertEquals("https://host.example/static/rule.html", shadowOf(page(rule)).getLastLoadedUrl());
    }

    @Test
    public void weChatShareResultClosesTheEntryWithItsMessage() {
        launch();
        // A cancelled share must close the entry screen without any toast; the null check relies
        // on nothing earlier in this test having shown a toast.
        WXEntryActivity cancelled = weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(cancelled.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // A successful share also closes the entry screen, and it is the only result here that
        // shows the success toast.
        WXEntryActivity shared = weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertTrue(shared.isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** WeChat answering a share: the SDK's own channel starts the app's .wxapi.WXEntryActivity with the response. */
    private WXEntryActivity weChatAnswers(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        // The transaction only needs to differ between calls; ERR_OK (0) gives "webpage0".
        resp.transaction = "webpage" + errCode;
        Bundle bundle = new Bundle();
        // The response is written into a Bundle in the SDK's own format, so the entry activity
        // decodes it as it would a real reply.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        // send must report success; next() then takes the WXEntryActivity that it started.
        assertTrue(MMessageActV2.send(app, args));
        return next(WXEntryActivity.class);
    }

    /** The Me tab's settings icon; "Me" was clicked by the login just before, so wait out its 1 s click throttle. */
    private SetActitvty settings(MainActivity main) {
        // 1100 ms clears the 1 s throttle with a margin, so the tab click below is not swallowed.
        LaunchTest.sleep(1100);
        main.findViewById(R.id.lay_commun).performClick();
        // Index 3 is the tab that holds PersonFragment; asserting it here makes a swallowed click
        // fail at this point rather than later.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_home)).getCurrentItem());
        // The fragment is found by its type among all attached fragments; if none is a
        // PersonFragment, no click happens and no SetActitvty is started for next().
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) f.getView().findViewById(R.id.img_right_add).performClick();
        }
        return next(SetActitvty.class);
    }

    /**
     * Every screen asserted in this class has its title in R.id.title_center, so one helper reads
     * them all.
     */
    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title_center)).getText().toString();
    }

    /**
     * Gives null until the screen has added its WebView as the first child of R.id.linner; callers
     * poll it with waitUntil.
     */
    private static WebView page(Activity screen) {
        ViewGroup parent = screen.findViewById(R.id.linner);
        return parent.getChildCount() == 0 ? null : (WebView) parent.getChildAt(0);
    }
}
