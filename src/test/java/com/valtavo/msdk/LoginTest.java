/*
 * Walks the login form through an empty password (local tip), a wrong one (backend message, no
 * user) and the right one (callback, finished screen, stored user); then a second login logs out
 * and prefills alice, and onNewIntent without a user reopens login.
 */
package com.valtavo.msdk;

import android.widget.EditText;

import com.startobj.util.common.SOCommonUtil;
import com.valtavo.msdk.ui.LoginActivity;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;

import java.util.Arrays;

public class LoginTest extends GameCase {

    @Test
    public void loginFormChecksFieldsAndTellsTheGame() throws Exception {
        sdk.init(game, callback, 6);
        login("alice", "");
        assertEquals(S("xp_tip_login_empty"), toast());
        login("alice", "wrong");
        waitFor(() -> "wrong account or password".equals(toast()));
        assertNull(ParamUtil.getUserModel());

        LoginActivity login = login("alice", "pw1");
        waitFor(() -> calls.contains("login alice"));
        assertTrue(login.isFinishing());
        assertEquals("alice", ParamUtil.getUserModel().getAccount());
        assertTrue(ParamUtil.isIsStart());
        // Two, since the empty-password attempt never reaches the backend: first the wrong
        // password, then the right one.
        assertEquals(2, count("user/login"));

        sdk.login(game); // logs the user out and offers the last account
        assertNull(ParamUtil.getUserModel());
        login = open(LoginActivity.class);
        assertEquals("alice", ((EditText) login.findViewById(SOCommonUtil.getRes4Id(login, "xp_login_account"))).getText().toString());
        // Reloads the saved user list from preferences to check that only alice was stored.
        ParamUtil.loadUserList(game);
        assertEquals(Arrays.asList("alice"), ParamUtil.getUserList());

        grantPermissions();
        sdk.onNewIntent(null); // nobody logged in
        open(LoginActivity.class);
    }
}
