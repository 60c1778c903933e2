/*
 * Before init, identity toasts that the config is null and starts nothing. After init it opens
 * BrowserActivity, whose WebView loads the config's identity_url, and showUserCenter passes the
 * Account entry's base_url as the url extra.
 */
package com.valtavo.msdk;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.valtavo.msdk.ui.BrowserActivity;

import org.junit.Test;

public class PagesTest extends GameCase {

    @Test
    public void identityAndUserCenterOpenInTheBrowser() throws Exception {
        sdk.identity(game); // no config yet
        assertEquals("config为null", toast());
        assertNull(started());
        initGame();
        sdk.identity(game);
        BrowserActivity browser = open(BrowserActivity.class);
        assertEquals("https://api.sdk-host.example/v1/user/identity_page", 
                shadowOf((WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
        sdk.showUserCenter(game);
        assertEquals("https://api.sdk-host.example/v1/usercenter/start_page", open(BrowserActivity.class).getIntent().getStringExtra("url"));
    }
}
