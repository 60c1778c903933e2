/*
 * bindIdEntityInfo gives a not-logged-in toast first; after login it reports alice's status 1 and
 * birth 19900101 from the backend.
 */
package com.valtavo.msdk;

import org.junit.Test;

public class IdentityStatusTest extends GameCase {

    @Test
    public void identityStatusComesFromTheBackend() throws Exception {
        initGame();
        sdk.bindIdEntityInfo(game);
        assertEquals(S("xp_tip_bind_id_not_login"), toast());
        loginAlice();
        sdk.bindIdEntityInfo(game);
        waitFor(() -> calls.contains("identity 1 19900101"));
    }
}
