/*
 * Looks up resource ids by name and type in the context's own package through
 * Resources.getIdentifier.
 */
package com.xiaomi.mgp.sdk.migamesdk.util;

import android.content.Context;

/**
 * Resource ids looked up by name in the context's package.
 */
public class ResourcesUtils {

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no such resource exists, so a wrong name gives callers 0
        // rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static String getString(Context context, String name) {
        // For an unknown string name the id is 0, and getString then throws
        // Resources.NotFoundException.
        return context.getString(getStringId(context, name));
    }
}
