package com.umeng.socialize.media;

/**
 * Stand-in for the UMeng share SDK: something that can be shared (a picture, a video or a
 * prepared share content).
 */
public abstract class ShareMedia {
}
