package com.telrano.kandianbao.Guanfangsdk;

import android.graphics.Bitmap;

import com.telrano.kandianbao.util.BitmapUtil;
import com.videogo.exception.InnerException;

/**
 * Saves a captured picture; the work is util/BitmapUtil's identical method.
 */
public class EZUtils {

    public static void saveCapturePictrue(String path, Bitmap bitmap) throws InnerException {
        BitmapUtil.saveCapturePictrue(path, bitmap);
    }
}
