/*
 * Stand-in for the native descriptor-based UDP library (JNI): no socket opens (-1), nothing is
 * sent or received, so the stack's hole punching fails and it falls back to other paths.
 */
package com.udp.test;

public class udp {
    public void SockInit() {
    }

    public int UdpOpen(int port) {
        return -1;
    }

    public int UdpSendto(int fd, String ip, int port, byte[] data, int len) {
        return -1;
    }

    public int UdpRecvfromTimeOut(int fd, String ip, int port, byte[] data, int len, int timeoutMs,
            recvAddressOut from, int flags) {
        return -1;
    }

    public void UdpClose(int fd) {
    }

    public void SockExit() {
    }
}
