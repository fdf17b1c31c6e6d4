package com.umeng.socialize.weixin.media;

/**
 * Stand-in for the UMeng share SDK: a share to WeChat Moments.
 */
public class CircleShareContent extends WXShareContent {
}
