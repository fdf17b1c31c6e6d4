/*
 * Stand-in for the native Speex echo canceller (JNI): it cancels nothing and returns the recorded
 * block unchanged.
 */
package com.example.Speexdsp;

public class SpeexdspActivity {
    public int init(int frameSize, int filterLength, int sampleRate) {
        return 0;
    }

    public byte[] echo(byte[] record, byte[] play) {
        return record;
    }
}
