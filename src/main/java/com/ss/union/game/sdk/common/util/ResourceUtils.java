/*
 * Resolves resources by name with getIdentifier in the context's own package, then reads the
 * value. Every getter goes through getId, where an id of 0 means not found and leads to the
 * default. The id getters return that 0 to the caller instead, so callers must check it.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * Looks resources up by name in the host app's package. Never throws: an absent resource or a
 * missing context gives the default.
 */
public class ResourceUtils {

    public static String getString(String name) {
        // A missing string gives an empty string.
        return getString(name, "");
    }

    public static String getString(String name, String def) {
        return getString(GlobalApplicationUtils.getContext(), name, def);
    }

    public static String getString(Context context, String name, String def) {
        try {
            int id = getId(context, name, "string");
            // getIdentifier returns 0 both for an unknown name and for a name of another resource
            // type, so either case gives def.
            return id == 0 ? def : context.getResources().getString(id);
        } catch (Throwable t) {
            return def;
        }
    }

    public static boolean getBoolean(String name, boolean def) {
        Context context = GlobalApplicationUtils.getContext();
        try {
            int id = getId(context, name, "bool");
            // A found id whose value cannot be read throws inside the try and also gives def.
            return id == 0 ? def : context.getResources().getBoolean(id);
        } catch (Throwable t) {
            return def;
        }
    }

    public static int getInteger(String name, int def) {
        Context context = GlobalApplicationUtils.getContext();
        try {
            int id = getId(context, name, "integer");
            return id == 0 ? def : context.getResources().getInteger(id);
        } catch (Throwable t) {
            return def;
        }
    }

    public static String[] getStringArray(String name, String[] def) {
        Context context = GlobalApplicationUtils.getContext();
        try {
            int id = getId(context, name, "array");
            // A missing array returns def itself, which may be null.
            return id == 0 ? def : context.getResources().getStringArray(id);
        } catch (Throwable t) {
            return def;
        }
    }

    /**
     * Returns 0 when no layout has this name, so check it before inflating.
     */
    public static int getLayoutIdByName(String name) {
        return getId(GlobalApplicationUtils.getContext(), name, "layout");
    }

    public static int getIdByName(String name) {
        return getId(GlobalApplicationUtils.getContext(), name, "id");
    }

    public static int getDrawableIdByName(String name) {
        return getId(GlobalApplicationUtils.getContext(), name, "drawable");
    }

    private static int getId(Context context, String name, String type) {
        // A null context or an empty name returns 0 at once, with no lookup.
        if (context == null || name == null || name.length() == 0) {
            return 0;
        }
        try {
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Throwable t) {
            return 0;
        }
    }
}
