/*
 * Checks whether the server's version differs from the installed one, downloads the package on a
 * background thread and hands it to the system installer. checkIsUpdate compares UpdateInfo's
 * version string with SystemUtil.getVersion. downloadNewApk writes to the single path from
 * getApkFileAbPath and reports progress, success or failure through the listener. installApk then
 * opens a given path, normally the file passed to onDownloadSuccess. Because every download writes
 * to the same file, a new download replaces the previous package.
 */
package com.ht.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.ht.sdk.interfaces.DownLoadListener;
import com.ht.sdk.net.model.UpdateInfo;
import com.ht.sdk.util.common.SystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：判断是否需要更新、下载新包、安装
 */
public class UpdateUtil {

    /**
     * FileProvider 的 authority 为 包名 + 此后缀，manifest 中 UpdateFileProvider 需按此声明
     */
    private static final String AUTHORITY_SUFFIX = ".UpdateFileProvider";

    /**
     * Fixed name, so each download overwrites the last one at the same location.
     */
    private static final String APK_NAME = "ht_sdk_update.apk";

    /**
     * 服务器要求更新（提示或强制）且新版本号与当前版本不同时返回 true
     */
    public static boolean checkIsUpdate(Context context, UpdateInfo info) {
        // A null info or UPDATE_NO returns before the app version is read.
        if (info == null || info.getUpdateType() == UpdateInfo.UPDATE_NO) {
            return false;
        }
        String curVersion = SystemUtil.getVersion(context);
        // This is plain string inequality, not an ordering: a server "1.0.0" against an installed
        // "1.0.1" still counts as an update, and a null new version never does.
        return info.getNewVersion() != null && !info.getNewVersion().equals(curVersion);
    }

    /**
     * 下载后的 apk 路径：外部存储 download 目录下
     */
    public static String getApkFileAbPath() {
        // Resolves to <external storage root>/download/ht_sdk_update.apk.
        return new File(Environment.getExternalStorageDirectory(), "download/" + APK_NAME).getAbsolutePath();
    }

    /**
     * 子线程下载，回调都在子线程
     */
    public static void downloadNewApk(Activity activity, final String url, final DownLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // No request method is set, so this is a GET; the connect timeout and the
                    // timeout between reads are each 15 s.
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // Any status other than 200 becomes an IOException, so it reaches
                    // onDownloadFailed through the same catch as network and file errors.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("download failed, http code " + conn.getResponseCode());
                    }
                    // -1 when the server sends no length; progress is then never reported, but the
                    // body is still saved and success is still called.
                    long total = conn.getContentLength();
                    File file = new File(getApkFileAbPath());
                    // Creates the download directory if it is missing; the result is ignored, and
                    // a failure shows up as an exception from FileOutputStream on the next lines.
                    file.getParentFile().mkdirs();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        long sum = 0;
                        int lastProgress = -1;
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Multiplying before dividing keeps the percentage exact and long
                                // avoids overflow, e.g. 4,096,000 of 10,240,000 bytes gives 40.
                                int progress = (int) (sum * 100 / total);
                                // Only a change in the whole percent is reported, so there are at
                                // most 101 calls however many 8 KB chunks arrive.
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    listener.onDownloading(progress);
                                }
                            }
                        }
                        out.flush();
                    } finally {
                        // Streams are closed in finally, so an interrupted download still releases
                        // the file; the partial file is left on disk.
                        in.close();
                        out.close();
                    }
                    // Called only after both streams are closed, so the file is complete when the
                    // listener gets it.
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    Logs.e("downloadNewApk error:" + e);
                    // Network, HTTP status and file errors all end here with the exception passed
                    // on.
                    listener.onDownloadFailed(e);
                } finally {
                    if (conn != null) {
                        // Runs on both paths, releasing the connection after success or failure.
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 调起系统安装，Android N 起通过 UpdateFileProvider 提供 content uri
     */
    public static void installApk(Activity activity, String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws IllegalArgumentException if the file lies outside the paths
            // configured for that provider.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + AUTHORITY_SUFFIX, file);
            // Lets the installer read the content URI it is handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // The package-archive MIME type makes the system installer handle the intent.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
