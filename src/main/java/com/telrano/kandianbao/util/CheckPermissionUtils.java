package com.telrano.kandianbao.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the dangerous permissions the app needs and has not been granted yet.
 */
public class CheckPermissionUtils {

    /** Storage, camera, microphone and phone, asked at the start. */
    private static final String[] ORIGIN = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CALL_PHONE
    };

    /** Camera and storage, asked before taking or picking a picture. */
    private static final String[] PICTURE = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static String[] checkPermissionOrigin(Activity activity) {
        return missing(activity, ORIGIN);
    }

    public static String[] checkPermission(Activity activity) {
        return missing(activity, PICTURE);
    }

    private static String[] missing(Activity activity, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list.toArray(new String[0]);
    }
}
