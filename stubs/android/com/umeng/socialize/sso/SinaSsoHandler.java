package com.umeng.socialize.sso;

/**
 * Stand-in for the UMeng share SDK: the Weibo sign-in.
 */
public class SinaSsoHandler extends UMSsoHandler {
}
