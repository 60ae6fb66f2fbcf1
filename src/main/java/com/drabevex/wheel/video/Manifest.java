/*
 * Holds one string constant, a permission name built on the app's package.
 */
package com.drabevex.wheel.video;

/**
 * Track individual permissions.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.drabevex.wheel.video.permission.C2D_MESSAGE";
    }
}
