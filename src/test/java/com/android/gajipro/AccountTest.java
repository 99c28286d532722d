/*
 * Drives the account screens under Robolectric against the BackendServer that AppTestCase starts.
 * It covers registering with an SMS code, logging in, resetting a password, logging out, and the
 * checks each form makes. Each test makes its own account from a new phone number, so tests never
 * reuse an account. Login state is read from SpUtils preferences ("UISLOGIN", "UID", "user_id")
 * and from the local broadcast flags collected in heard. listenForLogin must run just before the
 * action it should observe. Throttled buttons need tapAgain between clicks, and the SMS
 * countdown's static fields are reset before every test.
 */
package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.baselibrary.base.BaseApplication;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.CountDownTimerUtils;
import com.android.baselibrary.utils.SpUtils;
import com.android.gajipro.ui.activity.ForGetPwdActitvty;
import com.android.gajipro.ui.activity.LoginActitvty;
import com.android.gajipro.ui.activity.MainActivity;
import com.android.gajipro.ui.activity.RegisterActitvty;
import com.android.gajipro.ui.activity.SetActitvty;
import com.android.gajipro.ui.fragment.PersonFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J05–J08: register, log in, reset the password, log out; the login gate. */
public class AccountTest extends AppTestCase {

    /** The login/logout broadcast's flag, read as the app's receivers read it. */
    private final List<Boolean> heard = new ArrayList<>();

    /** A new process: the SMS countdown kept for re-entry starts afresh. */
    @Before
    public void freshCountdown() {
        // CountDownTimerUtils keeps its countdown in static fields that outlive any activity.
        // Without this reset, a test could find the send-code button still counting down from an
        // earlier test in the same JVM.
        CountDownTimerUtils.FLAG_FIRST_IN = true;
        CountDownTimerUtils.curMillis = 0L;
    }

    /**
     * The receiver stays registered for the rest of the test, so heard records every login or
     * logout broadcast sent after this call.
     */
    private void listenForLogin() {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra counts as false, the same as a logout.
                heard.add(intent.getBooleanExtra("islogin", false));
            }
        }, new IntentFilter("com.android.user.logining"));
    }

    /**
     * setText fires the field's TextWatchers as typing would, which is what enables or disables
     * the register screen's send-code button.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The login form as the register/reset broadcast prefilled it. */
    private static String form(LoginActitvty login) {
        // Gives "phone/password", e.g. "13800001001/abcdef", so one assertion checks both
        // prefilled fields.
        return ((TextView) login.findViewById(R.id.name_ev)).getText() + "/" + ((TextView) login.findViewById(R.id.sign_tv)).getText();
    }

    /** A click on a view clicked within the last second (throttleFirst). */
    private static void tapAgain(View view) throws InterruptedException {
        // Sleeps 1100 ms of real time, just past the one-second window, so the click is not
        // dropped. Idling the looper would not move that clock.
        Thread.sleep(1100);
        view.performClick();
    }

    /** Whether the view tree shows this text (snackbars join the content view). */
    private static boolean shows(View view, String text) {
        // Searches depth first and only matches a whole text, so "请输入正确的手机号" does not match a view
        // showing "请输入正确的手机号~~".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Logged out, the lay_commun tab starts LoginActitvty; next waits for that intent and builds
     * the screen from it.
     */
    private LoginActitvty openLogin(MainActivity main) {
        main.findViewById(R.id.lay_commun).performClick();
        return next(LoginActitvty.class);
    }

    @Test
    public void registerWithTheSmsCode() {
        // The login screen is opened first so that a successful registration returns to it and
        // prefills it.
        LoginActitvty login = openLogin(launch());
        login.findViewById(R.id.tv_esct).performClick();
        RegisterActitvty regi = next(RegisterActitvty.class);
        TextView sendCode = regi.findViewById(R.id.btn_code);
        String phone = newPhone();
        // phone.substring(1) drops the leading digit, e.g. "13800001001" becomes the 10-digit
        // "3800001001", which must leave the button disabled. The full 11 digits enable it.
        type(regi, R.id.ev_phone, phone.substring(1));
        assertFalse(sendCode.isEnabled());
        type(regi, R.id.ev_phone, phone);
        sendCode.performClick();
        // The toast only comes once the request thread has answered, so the test polls instead of
        // asserting right after the click.
        waitUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("还剩60s false", sendCode.getText() + " " + sendCode.isEnabled());
        // Advancing the main looper 60 virtual seconds runs the countdown out, so the button's
        // label and enabled state come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码 true", sendCode.getText() + " " + sendCode.isEnabled());

        // server.smsCode gives the code the backend issued for this phone, so no real SMS is
        // involved.
        type(regi, R.id.ev_code, server.smsCode(phone));
        type(regi, R.id.ev_pwd, "abcdef");
        regi.findViewById(R.id.next_btn).performClick();
        // Success finishes the register screen and fills the login screen beneath it, but must not
        // log in. The final login through the repository proves the account exists with this
        // password.
        waitUntil(regi::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone + "/abcdef", form(login));
        assertFalse(loggedIn());
        assertEquals(200, await(UserDataRepositiory.userLogin(phone, "abcdef")).getCode());
    }

    @Test
    public void logInStoresTheSessionAndBroadcastsIt() {
        String phone = signUp("123456");
        MainActivity main = launch();
        // Registered after launch and just before logging in, so heard ends up exactly [true].
        listenForLogin();
        LoginActitvty login = logIn(main, phone, "123456");
        assertTrue(login.isFinishing() && loggedIn());
        assertEquals(Arrays.asList(true), heard);
        // The stored UID fetches the current user, whose user_id must equal the stored one, so
        // both keys describe the same account.
        String uid = (String) SpUtils.get(app, "UID", "");
        assertEquals(SpUtils.get(app, "user_id", ""), await(UserDataRepositiory.getCurrUser(uid)).getData().getUser_id());
    }

    /** A new process restored on the login screen alone: logging in still closes it. */
    @Test
    public void loginScreenRestoredAloneClosesAfterLoggingIn() {
        String phone = signUp("123456");
        // Closes every tracked activity so the login screen will be the only one, as after the
        // system restores a process onto it.
        BaseApplication.Companion.finishAllActivity();
        // Built directly rather than through next, so there is no launching intent and no screen
        // beneath waiting on it.
        LoginActitvty login = Robolectric.buildActivity(LoginActitvty.class).setup().get();
        type(login, R.id.name_ev, phone);
        type(login, R.id.sign_tv, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> loggedIn() && login.isFinishing());
    }

    @Test
    public void checksAndRefusalsShowTheirMessages() throws InterruptedException {
        String phone = signUp("123456");
        LoginActitvty login = openLogin(launch());
        View loginButton = login.findViewById(R.id.btn_login);
        // Each row is {phone, password, expected toast}, and each row breaks exactly one field: an
        // empty phone, a 7-digit phone, an empty password, and a 5-character password one short of
        // six.
        String[][] checks = {{"", "123456", "手机号不能为空~~"}, {"1380000", "123456", "请输入正确的手机号~~"},
                {phone, "", "密码不能为空~~"}, {phone, "12345", "密码不能小于6位~~"}};
        for (String[] check : checks) {
            type(login, R.id.name_ev, check[0]);
            type(login, R.id.sign_tv, check[1]);
            // Every tap follows the previous one within the throttle window, so each goes through
            // tapAgain.
            tapAgain(loginButton);
            assertEquals(check[2], ShadowToast.getTextOfLatestToast());
        }
        // The phone field still holds the valid number from the last row. A wrong six-digit
        // password passes the local checks, and the server refuses it.
        type(login, R.id.sign_tv, "654321");
        tapAgain(loginButton);
        // The server's refusal appears inside the window's views, not as a toast. The screen stays
        // open and nothing is stored.
        waitUntil(() -> shows(login.getWindow().getDecorView(), "手机号或密码错误"));
        assertFalse(login.isFinishing() || loggedIn());

        login.findViewById(R.id.tv_esct).performClick();
        RegisterActitvty regi = next(RegisterActitvty.class);
        View register = regi.findViewById(R.id.next_btn);
        type(regi, R.id.ev_phone, "1380000");
        type(regi, R.id.ev_code, "123456");
        type(regi, R.id.ev_pwd, "123456");
        register.performClick();
        // The register screen's phone check runs without a request, so its message is there as
        // soon as the click returns.
        assertTrue(shows(regi.getWindow().getDecorView(), "请输入正确的手机号"));
        // The code typed earlier is kept; with a valid new phone and a 5-character password, the
        // length check now fails as a toast.
        type(regi, R.id.ev_phone, newPhone());
        type(regi, R.id.ev_pwd, "12345");
        tapAgain(register);
        assertEquals("密码不能小于6位~~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetAForgottenPassword() {
        String phone = signUp("123456");
        LoginActitvty login = openLogin(launch());
        login.findViewById(R.id.tv_forgetpwd).performClick();
        ForGetPwdActitvty forget = next(ForGetPwdActitvty.class);
        type(forget, R.id.ev_phone, phone);
        // Same send-code flow as registration, with the issued code read back from the server.
        forget.findViewById(R.id.btn_code).performClick();
        waitUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.ev_code, server.smsCode(phone));
        type(forget, R.id.ev_pwd, "654321");
        forget.findViewById(R.id.next_btn).performClick();
        waitUntil(forget::isFinishing);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        // The reset fills the login form with the new password, so tapping login without typing
        // anything proves that password works.
        assertEquals(phone + "/654321", form(login));

        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        assertTrue(loggedIn());
    }

    @Test
    public void logOutFromSettingsClosesTheLoginGate() throws InterruptedException {
        MainActivity main = launchLoggedIn();
        // logIn clicked this tab moments ago, hence tapAgain. Logged in, the tab shows the Me page
        // instead of opening login.
        tapAgain(main.findViewById(R.id.lay_commun));
        // get() throws if no PersonFragment is attached, which fails the test.
        Fragment me = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonFragment).findFirst().get();
        me.getView().findViewById(R.id.img_right_add).performClick();
        SetActitvty settings = next(SetActitvty.class);
        // Registered just before logging out, so heard ends up exactly [false].
        listenForLogin();
        settings.findViewById(R.id.lay_login).performClick();
        // Logging out first asks for confirmation; the dialog must show the question before its
        // submit button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "确定退出《嘎集》APP？"));
        confirm.findViewById(R.id.dialog_commom_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loggedIn());
        // The joined string is empty only when both stored values are empty.
        assertEquals("", SpUtils.get(app, "UID", "") + SpUtils.get(app, "user_id", ""));
        assertEquals(Arrays.asList(false), heard);
        assertTrue(settings.isFinishing());

        // Once logged out, the lay_add tab sends the user to the login screen again.
        main.findViewById(R.id.lay_add).performClick();
        next(LoginActitvty.class);
    }
}
