/*
 * Stand-in for the native AAC encoder (JNI): it opens no encoder and encodes nothing.
 */
package com.sinaapp.bashell;

public class AacEncoder {
    /** PCM samples the encoder takes per frame. */
    public int inputSamples = 1024;

    public int AACEncoderOpen(int sampleRate, int channels) {
        return 0;
    }

    public byte[] AACEncoderEncode(int handle, byte[] pcm, int len) {
        return new byte[0];
    }

    public void AACEncoderClose(int handle) {
    }
}
