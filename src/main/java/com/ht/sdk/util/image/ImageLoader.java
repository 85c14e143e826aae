/*
 * Loads bitmaps from URLs or file paths on a fixed thread pool, caches them in memory by path and
 * sets them on ImageViews on the main thread. loadImage tags the view with the path, answers from
 * the cache when it can, and otherwise queues a task through addTask. Each pool job then pulls one
 * task from the shared list, from the front or back according to Type, so a job may run a later
 * request than the one that queued it. A tag check before setting keeps a reused view from showing
 * an older image.
 */
package com.ht.sdk.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.ht.sdk.util.Logs;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片：线程池在子线程取图（网络或本地文件），回到主线程设置到 ImageView，带内存缓存。
 * Type 决定排队任务的执行顺序：FIFO 先进先出，LIFO 后进先出（最新请求的先加载）。
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    /**
     * Shared instance; getInstance is synchronized, so concurrent first calls create only one.
     */
    private static ImageLoader mInstance;

    private final ExecutorService mThreadPool;
    /**
     * Pending loads; callers and pool threads both touch it, always under its own lock.
     */
    private final LinkedList<Runnable> mTasks = new LinkedList<>();
    private final Type mType;
    private final LruCache<String, Bitmap> mCache;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        mThreadPool = Executors.newFixedThreadPool(threadCount);
        mType = type;
        // One eighth of the VM's heap limit in bytes, e.g. a 256 MB limit allows 32 MB of bitmaps.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts bytes so the limit above is in bytes, e.g. a 1080x1920 ARGB_8888 bitmap
                // is 4320 * 1920 = 8,294,400.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * 单例，参数只在第一次创建时生效
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            mInstance = new ImageLoader(threadCount, type);
        }
        return mInstance;
    }

    /**
     * @param path      图片地址
     * @param imageView 显示的控件
     * @param isFromNet true 网络地址，false 本地文件路径
     */
    public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
        // The tag is set before the cache lookup, so the latest request for a view is the one the
        // later check accepts.
        imageView.setTag(path);
        Bitmap cached = mCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        addTask(new Runnable() {
            @Override
            public void run() {
                // A failed download or unreadable file gives null; nothing is cached and the view
                // keeps its current image.
                final Bitmap bitmap = isFromNet ? downloadBitmap(path) : BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    return;
                }
                // Filled on the pool thread; LruCache synchronizes its own methods.
                mCache.put(path, bitmap);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 控件已被用于别的图片时不再设置
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private void addTask(Runnable task) {
        synchronized (mTasks) {
            mTasks.add(task);
        }
        // One pool job per queued task keeps the two counts equal, so every task runs exactly once
        // even when LIFO hands the newest task to an older job.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable next;
                synchronized (mTasks) {
                    next = mType == Type.LIFO ? mTasks.pollLast() : mTasks.pollFirst();
                }
                if (next != null) {
                    next.run();
                }
            }
        });
    }

    private Bitmap downloadBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            // No status check: an error response makes getInputStream throw, which returns null
            // through the catch.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                // Returns null when the bytes are not a decodable image.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logs.e("ImageLoader load " + url + " error:" + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
