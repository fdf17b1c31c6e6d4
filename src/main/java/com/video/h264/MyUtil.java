package com.video.h264;

/**
 * The byte-order helpers of com.sydefen.comm.MyUtil (SydeFenPack.MyUtil) for this package's TLVs.
 */
class MyUtil extends com.sydefen.comm.MyUtil {
}
