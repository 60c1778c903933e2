// Stand-in for the startobj utility library (not served): resources looked up by name.
package com.startobj.util.common;

import android.content.Context;

public class SOCommonUtil {

    private static int getRes(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String S(Context context, String name) {
        return context.getString(getRes(context, name, "string"));
    }

    public static int getRes4Dra(Context context, String name) {
        return getRes(context, name, "drawable");
    }

    public static int getRes4Lay(Context context, String name) {
        return getRes(context, name, "layout");
    }

    public static int getRes4Mip(Context context, String name) {
        return getRes(context, name, "mipmap");
    }

    public static int getRes4Id(Context context, String name) {
        return getRes(context, name, "id");
    }
}
