/*
 * Finds resource ids by name in the app's own package at run time and loads strings and drawables
 * through them, all via the one application context that init stores.
 */
package cn.telvebex.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks up the app's resources by name, so the SDK's code needs no R class.
 */
public class ResourceUtil {

    private static Context context;

    /** Called by GameInterface.initializeApp before any look-up. */
    public static void init(Context c) {
        // Keeps the application context, which outlives the activity passed in.
        context = c.getApplicationContext();
    }

    public static int getStringId(String name) {
        // getIdentifier returns 0 when no such resource exists, and getString or getDrawable then
        // throw Resources.NotFoundException.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getString(String name) {
        return context.getString(getStringId(name));
    }

    public static int getDrawableId(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static Drawable getDrawable(String name) {
        return context.getResources().getDrawable(getDrawableId(name));
    }
}
