/*
 * Stores strings and image bytes as files named by the MD5 hex of the key, with .txt and .png
 * suffixes so the two kinds of the same key never share a file. Each write is followed by trim,
 * which deletes the files with the oldest modification time until the directory's summed size is
 * within the limit. Reads touch the file's time, so recently read entries outlive recently written
 * ones. Instances come only from open, which creates the per-version directory first.
 */
package com.zenlemex.traps.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A small disk cache: one file per key in the directory, strings and bitmaps kept apart, the least
 * recently used files deleted once the directory grows past its size.
 */
public class NetworkDiskLruCache {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final File mDirectory;
    /**
     * Byte limit compared against the summed file lengths in trim.
     */
    private final long mMaxSize;

    private NetworkDiskLruCache(File directory, long maxSize) {
        mDirectory = directory;
        mMaxSize = maxSize;
    }

    /**
     * The app version is part of the directory, so entries of another version are not read.
     */
    public static NetworkDiskLruCache open(File directory, int appVersion, long maxSize) throws IOException {
        // For example version 12 uses the subdirectory v12 inside the given directory.
        File dir = new File(directory, "v" + appVersion);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return new NetworkDiskLruCache(dir, maxSize);
    }

    /** Returns null when the key is not cached. */
    public Entry getString(String key) throws IOException {
        return get(file(key, ".txt"));
    }

    /** Returns null when the key is not cached. */
    public Entry getBitmap(String key) throws IOException {
        return get(file(key, ".png"));
    }

    public void put(String key, String value) throws IOException {
        write(file(key, ".txt"), value.getBytes(UTF_8));
    }

    /**
     * The whole stream is buffered in memory before any file is opened, so a failing read leaves
     * no partial file; the caller still closes the stream.
     */
    public void put(String key, InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        write(file(key, ".png"), bytes.toByteArray());
    }

    private Entry get(File file) {
        if (!file.isFile()) {
            return null;
        }
        // Touching the modification time on every read is what makes trim evict by last use rather
        // than by write time.
        file.setLastModified(System.currentTimeMillis());
        return new Entry(file);
    }

    private void write(File file, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        trim();
    }

    /** Deletes the least recently used files until the directory fits its size. */
    private void trim() {
        File[] files = mDirectory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        // Oldest modification time first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Example: files of 4, 3 and 5 KB, oldest first, with a 6 KB limit: sum 12, deleting 4
        // leaves 8, deleting 3 leaves 5, and the loop stops. A single file larger than the limit
        // is deleted as well.
        for (int i = 0; i < files.length && size > mMaxSize; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    private File file(String key, String suffix) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
            // %032x pads the unsigned digest to 32 hex digits, so digests with leading zero bytes
            // still give a fixed-length name.
            return new File(mDirectory, String.format("%032x", new BigInteger(1, digest)) + suffix);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /** A cached value, read from its file when asked. */
    public static class Entry {
        private final File mFile;

        Entry(File file) {
            mFile = file;
        }

        public String getString() throws IOException {
            InputStream in = new FileInputStream(mFile);
            try {
                // One read may return fewer bytes than asked, so it loops until the buffer is full
                // or the stream ends; only the bytes actually read become the string.
                byte[] data = new byte[(int) mFile.length()];
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                    off += n;
                }
                return new String(data, 0, off, UTF_8);
            } finally {
                in.close();
            }
        }

        public Bitmap getBitmap() {
            // Decoded again on each call; decodeFile returns null when the file is gone or is not
            // an image.
            return BitmapFactory.decodeFile(mFile.getPath());
        }
    }
}
