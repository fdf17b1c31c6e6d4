/*
 * Stand-in for the UMeng share SDK: something that can be shared (a picture, a video or a
 * prepared share content).
 */
package com.umeng.socialize.media;

public abstract class ShareMedia {
}
