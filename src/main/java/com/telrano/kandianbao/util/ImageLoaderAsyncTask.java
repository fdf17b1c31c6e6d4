package com.telrano.kandianbao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.telrano.kandianbao.R;

/**
 * Loads the thumbnail of a local photo or video (a name ending in ".mp4") off the main thread
 * through the BitmapCache and shows it in the ImageView. Each new task marks the view as its own,
 * so when a recycled row is bound again only the latest task sets the picture.
 */
public class ImageLoaderAsyncTask extends AsyncTask<String, Void, Bitmap> {

    private Context context;
    private ImageView imageView;
    private BitmapCache cache;

    public ImageLoaderAsyncTask(Context context, ImageView imageView, BitmapCache cache) {
        this.context = context;
        this.imageView = imageView;
        this.cache = cache;
        imageView.setTag(R.id.image_loader_task, this);
    }

    @Override
    protected void onPreExecute() {
        imageView.setImageBitmap(null);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        String path = params[0];
        return cache.getBitmap(path, context, path.endsWith(".mp4") ? 1 : 0, 0);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (imageView.getTag(R.id.image_loader_task) == this) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
