/*
 * Replacement for the image selector library: the picker screen. It has no view of its own: it
 * starts the system gallery (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE), stores the
 * chosen pictures as files under the app's cache dir (cropped to the asked shape and size when
 * asked) and answers with their paths under "result". Declared in the app's manifest.
 */
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePickActivity extends Activity {

    public static final String EXTRA_CAMERA = "imgsel.camera";
    public static final String EXTRA_MULTI_SELECT = "imgsel.multiSelect";
    /** {aspectX, aspectY, outputX, outputY}; absent when no crop is wanted. */
    public static final String EXTRA_CROP = "imgsel.crop";
    public static final String RESULT = "result";

    private static final int REQUEST_PICK = 1;

    private boolean camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        camera = getIntent().getBooleanExtra(EXTRA_CAMERA, false);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick;
        if (camera) {
            // No EXTRA_OUTPUT is given, so the camera app answers with only a small thumbnail
            // bitmap in the "data" extra, and that thumbnail is what gets stored; the library's
            // own camera screen instead has the full photo written to a file.
            pick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTI_SELECT, false));
        }
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        Intent result = resultCode == RESULT_OK && data != null ? answer(data) : null;
        if (result != null) {
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The answer for the picker's data, or null when nothing could be stored. */
    private Intent answer(Intent data) {
        try {
            if (camera) {
                String path;
                Object thumbnail = data.getExtras() != null ? data.getExtras().get("data") : null;
                if (thumbnail instanceof Bitmap) {
                    path = store((Bitmap) thumbnail, 0);
                } else if (data.getData() != null) {
                    path = store(data.getData(), 0);
                } else {
                    return null;
                }
                return new Intent().putExtra(RESULT, path);
            }
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            if (uris.isEmpty()) {
                return null;
            }
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < uris.size(); i++) {
                paths.add(store(uris.get(i), i));
            }
            return new Intent().putStringArrayListExtra(RESULT, paths);
        } catch (IOException e) {
            return null;
        }
    }

    private String store(Uri uri, int n) throws IOException {
        if (getIntent().hasExtra(EXTRA_CROP)) {
            Bitmap picture;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                picture = BitmapFactory.decodeStream(in);
            }
            if (picture != null) {
                return store(picture, n);
            }
        }
        File file = newFile(n);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return file.getPath();
    }

    private String store(Bitmap picture, int n) throws IOException {
        int[] crop = getIntent().getIntArrayExtra(EXTRA_CROP);
        if (crop != null) {
            picture = crop(picture, crop[0], crop[1], crop[2], crop[3]);
        }
        File file = newFile(n);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** The largest centred aspectX:aspectY part of the picture, scaled to outputX by outputY. */
    private static Bitmap crop(Bitmap picture, int aspectX, int aspectY, int outputX, int outputY) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int cropWidth = width;
        int cropHeight = width * aspectY / aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * aspectX / aspectY;
        }
        Bitmap part = Bitmap.createBitmap(picture, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
        return Bitmap.createScaledBitmap(part, outputX, outputY, true);
    }

    private File newFile(int n) {
        File dir = new File(getCacheDir(), "imgsel");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + n + ".jpg");
    }
}
