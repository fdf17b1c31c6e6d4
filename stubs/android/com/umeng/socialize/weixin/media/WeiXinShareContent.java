/*
 * Stand-in for the UMeng share SDK: a share to a WeChat chat.
 */
package com.umeng.socialize.weixin.media;

public class WeiXinShareContent extends WXShareContent {
}
