/*
 * Stand-in for the UMeng share SDK: the Weibo sign-in.
 */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
