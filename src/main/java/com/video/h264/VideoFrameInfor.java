package com.video.h264;

/**
 * Size of the last decoded picture.
 */
public class VideoFrameInfor {
    public int VideoWidth;
    public int VideoHeight;
}
