/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.galmero;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galmero.permission.C2D_MESSAGE";
    }
}
