/*
 * Resolves string resources statically through a context that must first be assigned to
 * sApplicationContext.
 */
package com.dalvolix.best.cleaner.accelerator.util;

import android.content.Context;

public class ContextUtil
{
    public static Context sApplicationContext;

    public static String getString(int resId)
    {
        return sApplicationContext.getResources().getString(resId);
    }
}
