/*
 * Splash screen in the configured orientation that finishes itself after 2 seconds and, on
 * destroy, sets ParamUtil's splash-destroyed flag.
 */
package com.valtavo.msdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.startobj.util.common.SOCommonUtil;
import com.valtavo.msdk.util.ParamUtil;

public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored screen type is used directly as the requested orientation, so it must hold an
        // ActivityInfo orientation value by the time this starts.
        setRequestedOrientation(ParamUtil.getScreenType());
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(SOCommonUtil.getRes4Dra(this, "xp_welcome"));
        setContentView(imageView);
        new Handler().postDelayed(this::finish, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ParamUtil.setSplashDestroyed(true);
    }
}
