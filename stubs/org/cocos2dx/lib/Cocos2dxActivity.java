/*
 * Stand-in for the Cocos2d-x engine's activity (outside code, not rebuilt here): a plain Activity
 * that the game's main activity extends.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
