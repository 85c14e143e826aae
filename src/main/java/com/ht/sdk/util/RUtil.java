/*
 * Looks up resources in the host app's package, so the SDK's layouts, ids and drawables must be
 * merged into that package to be found.
 */
package com.ht.sdk.util;

import android.content.Context;

/**
 * 按名称在运行时查找资源 id（SDK 以库的形式接入，不依赖编译期的 R），找不到时返回 0。
 */
public class RUtil {

    public static int getRInfo(Context ctx, String name, String type) {
        // getIdentifier searches ctx.getPackageName(). A resource merged under another package is
        // not found, and 0 is returned.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int ID(Context ctx, String name) {
        return getRInfo(ctx, name, "id");
    }

    public static int getLayout(Context ctx, String name) {
        return getRInfo(ctx, name, "layout");
    }

    public static int getDrawable(Context ctx, String name) {
        return getRInfo(ctx, name, "drawable");
    }

    public static int getStyle(Context ctx, String name) {
        return getRInfo(ctx, name, "style");
    }

    public static int getColor(Context ctx, String name) {
        return getRInfo(ctx, name, "color");
    }

    public static int getString(Context ctx, String name) {
        return getRInfo(ctx, name, "string");
    }
}
