package com.ss.union.game.sdk.ad.diy.resource;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

/**
 * Reads values of the generated R class by name (for example styleable arrays and their indices),
 * first of the host app's package, else of the SDK's own. Throws when neither has the value.
 */
public class ResourceLookup {

    private static final String SDK_PACKAGE = "com.ss.union.game.sdk";

    public static int[] getResourceIds(String type, String name) throws Exception {
        return (int[]) getField(type, name);
    }

    public static int getResourceId(String type, String name) throws Exception {
        // The cast unboxes an Integer, so a field of another type throws ClassCastException.
        return (Integer) getField(type, name);
    }

    /**
     * Any failure on the host package falls back to the SDK package, including a missing R class
     * or field. A failure there propagates to the caller.
     */
    private static Object getField(String type, String name) throws Exception {
        try {
            String pkg = GlobalApplicationUtils.getContext().getPackageName();
            return Class.forName(pkg + ".R$" + type).getField(name).get(null);
        } catch (Exception e) {
            return Class.forName(SDK_PACKAGE + ".R$" + type).getField(name).get(null);
        }
    }
}
