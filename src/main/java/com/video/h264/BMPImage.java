package com.video.h264;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Turns a decoded RGB565 picture into a Bitmap, reusing the given one when it has the right size.
 */
public class BMPImage {

    public static Bitmap reuseBimtap565(Bitmap reuse, ByteBuffer rgb565, int width, int height) {
        if (width <= 0 || height <= 0 || rgb565 == null) {
            return reuse;
        }
        Bitmap bitmap = reuse;
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != width
                || bitmap.getHeight() != height || bitmap.getConfig() != Bitmap.Config.RGB_565) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        }
        rgb565.rewind();
        if (rgb565.remaining() >= width * height * 2) {
            // Pixel by pixel rather than copyPixelsFromBuffer, which not every host supports for
            // 2-byte pixels.
            int[] argb = new int[width * height];
            for (int i = 0; i < argb.length; i++) {
                int p = (rgb565.get(2 * i) & 0xff) | ((rgb565.get(2 * i + 1) & 0xff) << 8);
                int r = (p >> 11) & 0x1f;
                int g = (p >> 5) & 0x3f;
                int b = p & 0x1f;
                argb[i] = 0xff000000 | ((r << 3 | r >> 2) << 16) | ((g << 2 | g >> 4) << 8) | (b << 3 | b >> 2);
            }
            bitmap.setPixels(argb, 0, width, 0, 0, width, height);
        }
        rgb565.rewind();
        return bitmap;
    }
}
