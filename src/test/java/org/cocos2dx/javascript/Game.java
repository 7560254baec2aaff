/*
 * Each test starts through launch, which clears GameActivity's static flags and the bridge's
 * recorded scripts, finds the launcher activity through the package manager, runs it through
 * create, start and resume with setup, and returns it as a GameActivity.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Launches the game as Android does: the manifest's launcher activity, found through its intent filter. */
public final class Game {

    public static GameActivity launch() throws ClassNotFoundException {
        // GameActivity's state is static and outlives one test.
        GameActivity.hasPermitted = false;
        GameActivity.hasInit = false;
        GameActivity.isLogin = false;
        GameActivity.m_deviceId = "";
        Cocos2dxJavascriptJavaBridge.scripts.clear();

        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        GameActivity game = (GameActivity) Robolectric.buildActivity(launcher, intent).setup().get();
        // Drops the launch's permission request, so that a test sees only what its job starts.
        shadowOf(game).clearNextStartedActivities();
        return game;
    }
}
