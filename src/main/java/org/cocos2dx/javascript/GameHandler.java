/*
 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
 * message; it needs GameActivity.m_gameActivity set before an arg1 2 message arrives.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the activity's requests on the main thread. arg1 2 opens the URL in obj.
 */
public class GameHandler extends Handler {
    public static GameHandler m_gameHandler;

    public GameHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other arg1 are ignored.
        if (msg.arg1 == 2) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) msg.obj));
            GameActivity.m_gameActivity.startActivity(intent);
        }
    }
}
