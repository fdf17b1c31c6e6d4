/*
 * Stand-in for the UMeng share SDK: a video to share, by its path or address.
 */
package com.umeng.socialize.media;

public class UMVideo extends ShareMedia {

    public UMVideo(String url) {
    }
}
