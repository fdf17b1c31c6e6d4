/*
 * Stand-in for the UMeng share SDK: the share service's state as passed to listeners.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
