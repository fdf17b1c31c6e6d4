package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng share SDK: the platforms a share goes to.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
