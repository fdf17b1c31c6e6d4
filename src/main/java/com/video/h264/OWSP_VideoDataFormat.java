package com.video.h264;

/**
 * Video part of a stream format: codec, bitrate, size, frame rate, colour depth, key-frame
 * interval.
 */
class OWSP_VideoDataFormat {
    int codec;
    int bitrate;
    short width;
    short height;
    byte framerate;
    byte colorDepth;
    byte frameInterval;
    byte reserve;
}
