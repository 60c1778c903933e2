/*
 * createRole before login gives a toast, and an upgrade with an empty role name is refused with a
 * toast. Two createRole calls plus one loginRole and one upgradeRole must reach the backend once
 * each.
 */
package com.valtavo.msdk;

import com.valtavo.msdk.model.RoleModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class RoleTest extends GameCase {

    @Test
    public void rolesAreCheckedAndSentOnceByTheRequestThread() throws Exception {
        initGame();
        sdk.createRole(game, ROLE);
        assertEquals(S("xp_tip_user_not_login"), toast());

        settings("1001", "standin-secret", false, false, true);
        loginAlice();
        sdk.upgradeRole(game, new RoleModel("s1", "Server 1", "r1", "", "10", "2", "100"));
        assertEquals("upgradeRole() RoleEntity parameter is not complete", toast());
        sdk.createRole(game, ROLE);
        sdk.createRole(game, ROLE);
        sdk.loginRole(game, ROLE);
        sdk.upgradeRole(game, ROLE);
        // With the third settings flag on, three GameReportHelper log lines mark the three reports
        // that were sent.
        waitFor(() -> ShadowLog.getLogsForTag("GameReportHelper").size() == 3);
        assertEquals(1, count("user/create_role"));
        assertEquals(1, count("user/role_login"));
        assertEquals(1, count("user/role_upgrade"));
        assertTrue(Backend.log().contains("role_name=Hero"));
    }
}
