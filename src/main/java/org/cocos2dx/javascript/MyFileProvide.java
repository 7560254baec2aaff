package org.cocos2dx.javascript;

import android.support.v4.content.FileProvider;

/**
 * The app's own FileProvider, declared in the manifest with the authority
 * package + ".fileprovider".
 */
public class MyFileProvide extends FileProvider {
}
