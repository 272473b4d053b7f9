package org.cocos2dx.gex;

/** Stand-in for the native game's shake listener: only the callback interface that the shell implements. */
public class ShakeListener {

	public interface OnShakeListener {
		void onShake();
	}
}
