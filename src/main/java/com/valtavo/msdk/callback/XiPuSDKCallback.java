/*
 * Events the SDK reports back to the game; LoginActivity calls loginSuccess after a successful
 * login.
 */
package com.valtavo.msdk.callback;

import com.valtavo.msdk.model.UserModel;

public interface XiPuSDKCallback {

    void initFinish();

    void loginSuccess(UserModel userModel);

    void exit();

    void antiAddiction(String hour);

    void identityInfo(int status, String birth);
}
