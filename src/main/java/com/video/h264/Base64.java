package com.video.h264;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding, no line breaks) on byte arrays.
 */
public class Base64 {

    public static byte[] encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return java.util.Base64.getEncoder().encode(data);
    }

    /** Decodes, skipping line breaks and other characters outside the alphabet. */
    public static byte[] decode(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder clean = new StringBuilder(data.length);
        for (byte b : data) {
            char c = (char) (b & 0xff);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '+' || c == '/') {
                clean.append(c);
            }
        }
        while (clean.length() % 4 != 0) {
            if (clean.length() % 4 == 1) {
                clean.setLength(clean.length() - 1);
            } else {
                clean.append('=');
            }
        }
        return java.util.Base64.getDecoder().decode(clean.toString());
    }
}
