// Stand-in for the game engine's Cocos2dxActivity (the engine's Java library is served by no
// registry): it shows the view of onCreateView() and runs GL-thread work; no renderer, no JS runtime.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** With no renderer there is no GL thread: the work runs at once, in the order it is given. */
    public void runOnGLThread(Runnable runnable) {
        // The engine queues it on the GL view instead, to run later on the GL thread.
        runnable.run();
    }
}
