package com.awp.webkit;

/*
 * Stand-in for the web kernel the game view can run on. This build has no such kernel, so it
 * reports itself disabled and the game page runs in the system WebView.
 */
public class AwpEnvironment {
    private static AwpEnvironment instance = null;

    public static synchronized AwpEnvironment getInstance() {
        if (instance == null) {
            instance = new AwpEnvironment();
        }
        return instance;
    }

    /** Whether the kernel is in use; always false here: the system WebView is used. */
    public boolean getAwpEnabled() {
        return false;
    }
}
