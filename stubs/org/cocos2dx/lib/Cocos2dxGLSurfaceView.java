/*
 * Stand-in for the Cocos2d-x engine view (outside code, not rebuilt here): it renders nothing,
 * shows a label, and runs each queued event at once, as the engine's GL thread would.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.TextView;

public class Cocos2dxGLSurfaceView extends TextView {

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setText("Cocos2d-x engine stand-in");
	}

	public void queueEvent(Runnable event) {
		event.run();
	}
}
