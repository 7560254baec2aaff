/*
 * An eagerly created process-wide singleton; setGLSurfaceView replaces any earlier view and
 * context, so the fields hold the latest pair, or null before the first call.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Keeps the game's GL view and its context for the channel SDKs.
 */
public class SDKWrapper {
    private static final SDKWrapper instance = new SDKWrapper();

    private GLSurfaceView glSurfaceView;
    private Context context;

    public static SDKWrapper getInstance() {
        return instance;
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        this.glSurfaceView = view;
        this.context = context;
    }
}
