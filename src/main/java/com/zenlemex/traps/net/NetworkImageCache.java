/*
 * Two-level image cache for Volley's ImageLoader: an in-memory LruCache of bitmaps, plus an
 * optional NetworkDiskLruCache in the app cache directory that holds PNG-encoded bitmaps and
 * filename strings. Every key is first stripped of its #W, #H and #S size markers, so all
 * requested sizes of one image map to one entry. getBitmap checks memory and then disk, and
 * putBitmap writes to each level only when that level has no entry yet. Disk access is serialized
 * on mDiskCacheLock, and getBitmap waits there until mDiskCacheStarting is cleared by whichever
 * code opened the disk cache.
 */
package com.zenlemex.traps.net;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.regex.Pattern;

public class NetworkImageCache implements ImageLoader.ImageCache {

    private LruCache<String, Bitmap> mCache;
    private NetworkDiskLruCache mDiskLruCache;
    private final Object mDiskCacheLock = new Object();
    /**
     * Guards mDiskLruCache and mDiskCacheStarting together. The flag is cleared only on the
     * enableDiskCache path, which is also the only path where getBitmap waits on it, so a cache
     * with disk disabled never blocks.
     */
    private boolean mDiskCacheStarting = true;
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 10; // 10MB
    private static final String DISK_CACHE_SUBDIR = "Images";
    private static final int VALUE_COUNT = 1;
    private static final int APP_VERSION = 1;
    private boolean mEnableDiskCache = false;

    public NetworkImageCache(Context context, boolean enableDiskCache) {

        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // Use 1/4th of the available memory for this memory cache.
        int cacheSize = 1024 * 1024 * memClass / 4;
        // With a memory class of 64 this gives 1024 * 1024 * 64 / 4 = 16777216 as the LruCache
        // maximum size.
        mCache = new LruCache<String, Bitmap>(cacheSize);

        mEnableDiskCache = enableDiskCache;

        if (enableDiskCache) {
            File dir = getDiskCacheDir(context, DISK_CACHE_SUBDIR);

            synchronized (mDiskCacheLock) {
                try {
                    // Opened synchronously on the calling thread. If open throws, mDiskLruCache
                    // stays null and the disk steps below are skipped or return null, while the
                    // flag is still cleared so readers never block.
                    mDiskLruCache = NetworkDiskLruCache.open(dir, APP_VERSION, DISK_CACHE_SIZE);
                } catch (IOException e) {
                }

                mDiskCacheStarting = false; // Finished initialization
                mDiskCacheLock.notifyAll(); // Wake any waiting threads
            }
        }
    }

    /**
     * Returns a subdirectory of the designated app cache directory. Tries to use external
     * but if not mounted, falls back on internal storage.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        final String cachePath =
                Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                        !Environment.isExternalStorageRemovable() ? context.getExternalCacheDir().getPath() :
                        context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }

    public void putFilename(String key, String filename) {
        // Drops the width, height and scale markers so that every requested size of one image
        // shares an entry: #W200#H100#S3photo.png becomes photo.png. Each keyed method applies the
        // same pattern.
        key = Pattern.compile("#W\\d*#H\\d*#S\\d*").matcher(key).replaceAll("");

        if (mEnableDiskCache) {
            synchronized (mDiskCacheLock) {
                try {
                    // An existing filename is never overwritten, and write errors are swallowed.
                    if (mDiskLruCache != null && mDiskLruCache.getString(key) == null) {
                        mDiskLruCache.put(key, filename);
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    public String getFilename(String key) {
        key = Pattern.compile("#W\\d*#H\\d*#S\\d*").matcher(key).replaceAll("");

        try {
            // Reads the disk cache directly. When the key is absent or the disk cache was never
            // opened, the resulting NullPointerException is caught and null is returned.
            return mDiskLruCache.getString(key).getString();
        } catch (IOException |NullPointerException e) {
        }
        return null;
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        key = Pattern.compile("#W\\d*#H\\d*#S\\d*").matcher(key).replaceAll("");

        // Add to memory cache
        if (mCache.get(key) == null) {
            mCache.put(key, bitmap);
        }

        if (mEnableDiskCache) {
            synchronized (mDiskCacheLock) {
                try {
                    // The disk write happens only if the disk lacks the key, whatever the memory
                    // check above found. The bitmap is PNG-encoded into a byte array and stored
                    // from a stream.
                    if (mDiskLruCache != null && mDiskLruCache.getBitmap(key) == null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, baos);
                        byte[] arr = baos.toByteArray();
                        ByteArrayInputStream bais = new ByteArrayInputStream(arr);
                        mDiskLruCache.put(key, bais);
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public Bitmap getBitmap(String key) {
        key = Pattern.compile("#W\\d*#H\\d*#S\\d*").matcher(key).replaceAll("");
        if (mCache.get(key) != null) {
            return mCache.get(key);
        }

        if (mEnableDiskCache) {
            synchronized (mDiskCacheLock) {
                // Wait while disk cache is started from background thread
                while (mDiskCacheStarting) {
                    try {
                        // Interrupts are swallowed and the flag is checked again, so this returns
                        // only after the disk cache has been opened or has failed to open.
                        mDiskCacheLock.wait();
                    } catch (InterruptedException e) {
                    }
                }

                try {
                    if (mDiskLruCache != null) {
                        if (mDiskLruCache.getBitmap(key) != null) {
                            return mDiskLruCache.getBitmap(key).getBitmap();
                        }
                    }
                } catch (IOException e) {
                }
            }
        }

        return null;
    }

    public void removeBitmap(String startOfKey) {
        // A snapshot copy is iterated, so removing from mCache inside the loop is allowed. Any key
        // that contains startOfKey anywhere is removed, and every entry is printed to standard
        // output.
        for (Map.Entry<String, Bitmap> entry : mCache.snapshot().entrySet()) {
            System.out.println(entry.getKey() + " = " + entry.getValue());

            if (entry.getKey().contains(startOfKey)) {
                mCache.remove(entry.getKey());
            }
        }
    }

    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();

        Bitmap bitmap = null;
        // Returns null when the asset cannot be opened or its data cannot be decoded; the stream
        // is closed either way.
        try (InputStream istr = assetManager.open(filePath)) {
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
        }

        return bitmap;
    }

    /**
     * Opens the disk cache for params[0] off the main thread, using the same lock and flag
     * hand-off as the constructor, and wakes any getBitmap calls blocked in wait.
     */
    class InitDiskCacheTask extends AsyncTask<File, Void, Void> {
        @Override
        protected Void doInBackground(File... params) {
            synchronized (mDiskCacheLock) {
                File cacheDir = params[0];
                try {
                    mDiskLruCache = NetworkDiskLruCache.open(cacheDir, APP_VERSION, DISK_CACHE_SIZE);
                } catch (IOException e) {
                }

                mDiskCacheStarting = false; // Finished initialization
                mDiskCacheLock.notifyAll(); // Wake any waiting threads
            }
            return null;
        }
    }



}
