/*
 * Stand-in for the Speex JNI library's band setting (narrow band only, as the stack uses it).
 */
package com.purplefrog.speexjni;

public enum FrequencyBand {
    NARROW_BAND
}
