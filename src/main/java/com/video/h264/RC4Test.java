package com.video.h264;

/**
 * The RC4 of common.util.RC4Test under the name this package's callers import.
 */
public class RC4Test extends common.util.RC4Test {
}
