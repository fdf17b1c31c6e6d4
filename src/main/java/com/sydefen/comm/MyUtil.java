package com.sydefen.comm;

/**
 * The byte-order helpers of SydeFenPack.MyUtil under the top-level name the TLV classes use.
 */
public class MyUtil extends SydeFenPack.MyUtil {
    public MyUtil() {
    }
}
