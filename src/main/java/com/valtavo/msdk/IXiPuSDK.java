/*
 * Declares the entry points a game calls on the SDK. These cover setup with a result callback and
 * screen type, the splash screen, login, payment for a role and amount, and role reporting. The
 * rest forwards the host activity's lifecycle, new intents and activity results to the SDK.
 */
package com.valtavo.msdk;

import android.app.Activity;
import android.content.Intent;

import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.model.RoleModel;

public interface IXiPuSDK {

    void init(Activity activity, XiPuSDKCallback callback, int screen_type);

    void welcome(Activity activity, int screen_type);

    void login(Activity activity);

    void pay(Activity activity, RoleModel roleModel, int amount, String cpCallBack);

    void thirdInit();

    XiPuSDKCallback getCallback();

    void activate(Activity activity);

    void createRole(Activity activity, RoleModel roleEntity);

    void loginRole(Activity activity, RoleModel roleEntity);

    void upgradeRole(Activity activity, RoleModel roleEntity);

    void onCreate(Activity activity, Intent intent);

    void onStart();

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
