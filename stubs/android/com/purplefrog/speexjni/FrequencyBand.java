package com.purplefrog.speexjni;

/**
 * Stand-in for the Speex JNI library's band setting (narrow band only, as the stack uses it).
 */
public enum FrequencyBand {
    NARROW_BAND
}
