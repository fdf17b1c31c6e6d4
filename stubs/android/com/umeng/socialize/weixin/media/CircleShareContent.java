/*
 * Stand-in for the UMeng share SDK: a share to WeChat Moments.
 */
package com.umeng.socialize.weixin.media;

public class CircleShareContent extends WXShareContent {
}
