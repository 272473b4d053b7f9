package org.cocos2dx.lib;

import android.app.Activity;

/** Stand-in for the game engine's activity: a plain Activity, the engine itself is not part of this project. */
public class Cocos2dxActivity extends Activity {
}
