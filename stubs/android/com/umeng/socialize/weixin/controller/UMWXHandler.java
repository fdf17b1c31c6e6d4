package com.umeng.socialize.weixin.controller;

import android.content.Context;

/**
 * Stand-in for the UMeng share SDK: the WeChat platform. Nothing is registered anywhere here.
 */
public class UMWXHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void addToSocialSDK() {
    }

    public void setToCircle(boolean toCircle) {
    }
}
