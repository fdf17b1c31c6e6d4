/*
 * Stand-in for the native UDP library's sender address (JNI): nothing is ever received, so it
 * stays empty.
 */
package com.udp.test;

public class recvAddressOut {
    private String host = "";
    private int port;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
