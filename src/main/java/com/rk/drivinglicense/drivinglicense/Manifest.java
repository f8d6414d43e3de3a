/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.rk.drivinglicense.drivinglicense;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.rk.drivinglicense.drivinglicense.permission.C2D_MESSAGE";
    }
}
