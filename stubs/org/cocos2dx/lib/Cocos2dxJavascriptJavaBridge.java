// Stand-in for the game engine's JS runtime bridge: it runs no JS; it prints each script that Java
// sends and keeps it, so that a run or a test can see what reached JS.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    public static final List<String> scripts = new ArrayList<String>();

    /**
     * Returns void here; the engine's native evalString returns an int.
     */
    public static void evalString(String value) {
        System.out.println("evalString: " + value);
        scripts.add(value);
    }
}
