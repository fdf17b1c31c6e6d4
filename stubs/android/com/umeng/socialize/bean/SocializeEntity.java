package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng share SDK: the share service's state as passed to listeners.
 */
public class SocializeEntity {
}
