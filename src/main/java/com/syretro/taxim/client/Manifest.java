/*
 * Declares string constants naming custom permissions, nested in a permission class so callers can
 * reference them by name.
 */
package com.syretro.taxim.client;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.syretro.taxim.client.permission.C2D_MESSAGE";
        public static final String READ = "com.syretro.taxim.client.provider.READ";
    }
}
