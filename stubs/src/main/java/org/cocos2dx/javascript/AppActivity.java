/*
 * Stand-in for the host game's main activity (org.cocos2dx.javascript.AppActivity of a Cocos game).
 * The engine is not rebuilt here: a plain Activity lets DeviceInfo run.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

public class AppActivity extends Activity {
}
