/*
 * Checks that three pay calls are stopped before the backend (no login, amount 0, empty server
 * name) and that a wrong secret gets sign error, so only one order request is logged; with the
 * right secret, the second order opens the pay page for order 1.
 */
package com.valtavo.msdk;

import static org.robolectric.Shadows.shadowOf;

import com.valtavo.msdk.model.RoleModel;
import com.valtavo.msdk.ui.BrowserActivity;

import org.junit.Test;

public class PayTest extends GameCase {

    @Test
    public void signedOrderOpensThePayPage() throws Exception {
        sdk.init(game, callback, 6);
        sdk.pay(game, ROLE, 600, "cp-1"); // nobody logged in
        loginAlice();
        sdk.pay(game, ROLE, 0, "cp-1");
        sdk.pay(game, new RoleModel("s1", "", "r1", "Hero", "10", "2", "100"), 600, "cp-1");
        settings("1001", "another-secret", false, false, false);
        sdk.pay(game, ROLE, 600, "cp-1");
        waitFor(() -> "sign error".equals(toast()));
        assertEquals(1, count("pay/order"));

        settings("1001", "standin-secret", false, false, false);
        sdk.pay(game, ROLE, 600, "cp-1");
        waitFor(() -> count("pay/order") == 2);
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals("https://api.sdk-host.example/v1/pay/page?order_id=1", open(BrowserActivity.class).getIntent().getStringExtra("url"));
    }
}
