/*
 * Replacement for the image selector library: opens the picker for a result. The picker
 * ({@link ImagePickActivity}) uses the system gallery or camera and answers the request code
 * with the picture paths under "result": a string list for the gallery, a string for the camera.
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ImagePickActivity;

public class ISNav {

    private static ISNav instance;

    private ImageLoader imageLoader;

    public static synchronized ISNav getInstance() {
        if (instance == null) {
            instance = new ISNav();
        }
        return instance;
    }

    /** Kept for showing pictures; the system picker shows its own. */
    public void init(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void toListActivity(Activity activity, ISListConfig config, int requestCode) {
        Intent intent = new Intent(activity, ImagePickActivity.class);
        intent.putExtra(ImagePickActivity.EXTRA_CAMERA, false);
        intent.putExtra(ImagePickActivity.EXTRA_MULTI_SELECT, config.multiSelect);
        putCrop(intent, config.needCrop, config.aspectX, config.aspectY, config.outputX, config.outputY);
        activity.startActivityForResult(intent, requestCode);
    }

    public void toCameraActivity(Activity activity, ISCameraConfig config, int requestCode) {
        Intent intent = new Intent(activity, ImagePickActivity.class);
        intent.putExtra(ImagePickActivity.EXTRA_CAMERA, true);
        putCrop(intent, config.needCrop, config.aspectX, config.aspectY, config.outputX, config.outputY);
        activity.startActivityForResult(intent, requestCode);
    }

    private static void putCrop(Intent intent, boolean needCrop, int aspectX, int aspectY, int outputX, int outputY) {
        if (needCrop) {
            intent.putExtra(ImagePickActivity.EXTRA_CROP, new int[]{aspectX, aspectY, outputX, outputY});
        }
    }
}
