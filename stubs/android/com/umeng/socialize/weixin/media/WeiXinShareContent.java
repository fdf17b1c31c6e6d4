package com.umeng.socialize.weixin.media;

/**
 * Stand-in for the UMeng share SDK: a share to a WeChat chat.
 */
public class WeiXinShareContent extends WXShareContent {
}
