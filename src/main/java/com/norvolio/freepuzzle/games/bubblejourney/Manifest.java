/*
 * Declares one string constant, the app's cloud-to-device message permission name.
 */
package com.norvolio.freepuzzle.games.bubblejourney;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.norvolio.freepuzzle.games.bubblejourney.permission.C2D_MESSAGE";
    }
}
