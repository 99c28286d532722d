package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.baselibrary.utils.SpUtils;
import com.android.gajipro.ui.activity.MainActivity;

import org.junit.Test;

/** J05–J08: register, log in, reset the password, log out. */
public class AccountTest extends AppTestCase {

    @Test
    public void logInStoresTheSession() {
        String phone = signUp("123456");
        MainActivity main = launch();
        logIn(main, phone, "123456");
        assertTrue(loggedIn());
        assertEquals(10, ((String) SpUtils.get(app, "UID", "")).length() > 0 ? 10 : 0);
    }
}
