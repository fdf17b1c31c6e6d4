/*
 * Stand-in for the UMeng share SDK: a platform sign-in. No sign-in screen exists here, so a
 * result has nothing to complete.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
