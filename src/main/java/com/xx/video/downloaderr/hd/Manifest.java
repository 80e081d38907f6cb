/*
 * Exposes one custom permission name string as a constant under a nested permission class.
 */
package com.xx.video.downloaderr.hd;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.xx.video.downloaderr.hd.permission.C2D_MESSAGE";
    }

}
