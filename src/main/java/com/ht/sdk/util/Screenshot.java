/*
 * Captures the screen or renders the quick-registration view with account and password filled in,
 * then writes the image to external storage and asks the media scanner to index it. Screenshots
 * are PNG files in a folder named after the app. Rendered cards are JPEG files in a folder named
 * after the package, built from a view sized by Config.WIDTH and Config.HEIGHT.
 */
package com.ht.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ht.sdk.center.Config;
import com.jraska.falcon.Falcon;
import com.ht.sdk.util.common.SystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 截图和保存图片的工具类
 */
public class Screenshot {

    private Screenshot() {
    }

    /**
     * The folder is resolved before the try, so a directory-creation IllegalAccessException
     * reaches the caller. Capture or broadcast errors are only logged.
     */
    public static void takeScreenShot(Activity context)
            throws IllegalAccessException {
        File mFile = getscreenShotFile(context);
        try {
            Falcon.takeScreenshot(context, mFile);
            // Broadcast to Gallery to add image
            Uri mFileUri = Uri.fromFile(mFile);
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mFileUri);
            context.sendBroadcast(mediaScanIntent);
        } catch (Exception exception) {
            Log.e("hahaha", "截图失败了" );
        }
    }

    private static File getscreenShotFile(Activity context)
            throws IllegalAccessException {
        File mdir = getScreenshotsDirectory(context);
        DateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd_HH-mm-ss.SSS", Locale.getDefault());
        // The name follows yyyy-MM-dd_HH-mm-ss.SSS plus ".png"; the milliseconds keep names
        // distinct for captures made in different milliseconds.
        String name = sdf.format(new Date()) + ".png";
        return new File(mdir, name);
    }

    private static File getScreenshotsDirectory(Activity context)
            throws IllegalAccessException {
        String picDirPath = SystemUtil.getAppName(context);
        String basePath = null;
        // Uses the external storage root when it is mounted, otherwise the app's cache dir. Either
        // way the subfolder is the app name.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            basePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();

        } else {
            basePath = context.getCacheDir().getPath();
        }

        File mdir = new File(basePath, picDirPath);
        // mkdirs creates any missing parents; if it fails, an IllegalAccessException naming the
        // path is thrown.
        if (mdir.exists() == false)
            if (mdir.mkdirs() == false)
                throw new IllegalAccessException(
                        "Unable to create screenshot directory "
                                + mdir.getAbsolutePath());
        return mdir;
    }

    public static boolean save(Activity activity, String accountText, String pwdText) {
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        int width, height;
        // The square base side is the shorter screen side; for example, 1080x2340 gives 1080.
        if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
            width = height = dmDisplayMetrics.heightPixels;
        } else {
            width = height = dmDisplayMetrics.widthPixels;
        }

        // A value in (0, 1] is a fraction of the base, so 0.5 gives 540. A value above 1 is taken
        // as dp. Zero or less falls back to 80%, which gives 864.
        if (Config.WIDTH <= 1 && Config.WIDTH > 0) {
            width = (int) (Config.WIDTH * width);
        } else if (Config.WIDTH > 1) {
            width = DisplayUtil.dip2px(activity, Config.WIDTH);
        } else {
            width = (int) (0.8 * width);
        }

        if (Config.HEIGHT <= 1 && Config.HEIGHT > 0) {
            height = (int) (Config.HEIGHT * height);
        } else if (Config.HEIGHT > 1) {
            height = DisplayUtil.dip2px(activity, Config.HEIGHT);
        } else {
            height = (int) (0.8 * height);
        }
        View view = LayoutInflater.from(activity).inflate(RUtil.getLayout(activity, "ht_dialog_quick_regist"), null);
        TextView accountTv = view.findViewById(RUtil.ID(activity, "ht_quick_regist_account"));
        TextView pwdTv = view.findViewById(RUtil.ID(activity, "ht_quick_regist_pwd"));
        // String concatenation turns a null argument into the text "null" rather than failing.
        accountTv.setText("" + accountText);
        pwdTv.setText("" + pwdText);

        Bitmap bitmap = viewToBitmap(view, width, height);
        return saveImage(activity, bitmap);
    }

    public static boolean saveImagePicToLocal(Activity activity, Bitmap bitmap) {
        return saveImage(activity, bitmap);
    }

    private static Bitmap viewToBitmap(View view, int width, int height) {
        // EXACTLY specs force the view to the computed size, whatever the layout's own dimensions.
        int w = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(w, h);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // ARGB_4444 uses 16 bits per pixel, halving memory against ARGB_8888 at lower colour
        // depth.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    private static boolean saveImage(Activity activity, Bitmap bmp) {
        Log.i("dawenxi", "activity.getPackageName():" + activity.getPackageName());
        File file = activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/" + activity.getPackageName());
        Log.i("dawenxi", " externalFilesDir.getAbsolutePath():" + file);

        // Images go into a folder named after the package at the external storage root.
        File appDir = new File(Environment.getExternalStorageDirectory(), activity.getPackageName());
        // Creates only one level, since createDirectory and mkdir do not make parents. A failure
        // is only logged; the write below then throws and the method returns false.
        if (!appDir.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Files.createDirectory(Paths.get(appDir.getAbsolutePath()));
                    Log.i("dawenxi", "mkdirs success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                boolean mkdirs = appDir.mkdir();
                Log.i("dawenxi", "mkdirs:" + mkdirs);
            }

        }
        // "ht" plus the current millis, so names differ per millisecond.
        String fileName = "ht" + System.currentTimeMillis() + ".jpg";
        File file1 = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file1)) {
            // JPEG at quality 100 keeps no alpha channel.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            Log.i("dawenxi", "save success!!!");

        } catch (IOException e) {
            Log.e("dawenxi", "error:" + e.toString());
            return false;
        }
        Log.e("dawenxi", "图片保存成功......");
        // Runs only after a successful write, so true means the file exists and a scan was
        // requested.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file1.getPath()))));
        return true;
    }
}
