package com.peldadex.sdk.utils;

import android.content.Context;

public class ResourceHelper {
    /** The id of a resource named like "R.style.name", looked up in the context's package; 0 if none. */
    public static int getIdentifier(Context context, String name) {
        String[] parts = name.split("\\.");
        if (parts.length != 3 || !"R".equals(parts[0])) {
            return 0;
        }
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
