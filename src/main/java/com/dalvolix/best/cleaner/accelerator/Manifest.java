/*
 * Holds a package-scoped permission name as a string constant.
 */
package com.dalvolix.best.cleaner.accelerator;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dalvolix.best.cleaner.accelerator.permission.C2D_MESSAGE";
    }
}
