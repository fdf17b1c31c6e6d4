/*
 * Caches decoded pictures and video thumbnails in memory, keyed by file path, holding each through
 * a soft reference so the garbage collector can reclaim them when memory runs low. Every reference
 * is registered with one ReferenceQueue. When the collector clears a reference it lands on that
 * queue, and cleanCache() drains the queue to drop the matching map entries, both before each
 * insert and in clearCache(). getBitmap() is the one read path: it returns the cached bitmap if it
 * is still reachable, otherwise it decodes the file and caches the result.
 */
package com.telrano.kandianbao.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class BitmapCache {

    // 软引用：当内存不足时，GC会自动回收软引用的对象
    // 强引用：当内存不足是，GC会抛出OOM，停止程序
    private Hashtable<String, MySoftRef> hashRefs;
    // 存放引用对象
    private ReferenceQueue<Bitmap> referenceQueue;

    /**
     * Lazily created singleton; getInstance() checks and assigns it without any locking.
     */
    private static BitmapCache cache;

    private BitmapCache() {
        hashRefs = new Hashtable<String, MySoftRef>();
        referenceQueue = new ReferenceQueue<Bitmap>();
    }

    /**
     * ***************************************
     * 单例模式
     *
     * @return BitmapCache
     ****************************************
     */
    public static BitmapCache getInstance() {
        if (cache == null) {
            cache = new BitmapCache();
        }
        return cache;
    }

    /**
     * ***************************************
     * 缓存bitmap
     *
     * @param bitmap 要缓存的bitmap
     * @param path   缓存的路径
     ****************************************
     */
    private void addCacheBitmap(Bitmap bitmap, String path) {
        // 清除已被GC的软引用对象
        cleanCache();
        MySoftRef ref = new MySoftRef(bitmap, referenceQueue, path);
        hashRefs.put(path, ref);
    }

    /**
     * ***************************************
     * 从SD卡中获取图片
     *
     * @param path 图片或视频的路径
     ****************************************
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    public Bitmap getBitmap(String path, Context context, int type, int state) {
        Bitmap bitmap = null;
        // 缓存中是否有该图片
        if (hashRefs.containsKey(path)) {
            MySoftRef ref = hashRefs.get(path);
            // get() returns null once the collector has cleared the bitmap, which sends the call
            // down the decode path below.
            bitmap = ref.get();
        }

        if (bitmap == null) {
            // type 0 decodes an image file and type 1 builds a video thumbnail; any other type
            // leaves bitmap null, and that null is still cached under the path.
            if (type == 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only state 0 downsamples: inSampleSize 4 gives a quarter of the width and
                // height, so 4000x3000 becomes 1000x750. Other states decode at full size.
                if (state == 0) {
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = 4;    // width，hight设为原来的四分之一
                }

                bitmap = BitmapFactory.decodeFile(path, options);
            } else if (type == 1) {
                bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            }

            // The key is the path alone, so a later call for the same path with a different type
            // or state gets whichever bitmap was cached first.
            addCacheBitmap(bitmap, path);
        }

        return bitmap;
    }

    /**
     * ***************************************
     * 清除缓存中被GC的对象
     ****************************************
     */
    private void cleanCache() {
        MySoftRef ref = null;
        while ((ref = (MySoftRef) referenceQueue.poll()) != null) {
            hashRefs.remove(ref.key);
        }
    }

    /**
     * ***************************************
     * 清空缓存中的所有对象
     ****************************************
     */
    public void clearCache() {
        cleanCache();
        hashRefs.clear();
        System.gc();
        System.runFinalization(); // 通知JVM回收对象
    }

    /**
     * ***************************************
     * 软引用类
     ****************************************
     */
    private class MySoftRef extends SoftReference<Bitmap> {
        private String key; // SD上的路径

        public MySoftRef(Bitmap bitmap, ReferenceQueue<Bitmap> ref, String path) {
            super(bitmap, ref);
            this.key = path;
        }
    }


}
