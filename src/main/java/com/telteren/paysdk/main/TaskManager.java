/*
 * Runs background work, here the manager's network requests, on a cached thread pool held by a
 * singleton.
 */
package com.telteren.paysdk.main;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {

	private static final String TAG = "TaskManager";
	private static TaskManager mTaskManager;
	private ExecutorService mExecutorService = Executors.newCachedThreadPool();

	private TaskManager() {
	}

	public static TaskManager newInstance() {
		synchronized (TAG) {
			if (null == mTaskManager) {
				mTaskManager = new TaskManager();
			}
		}
		return mTaskManager;
	}

	public void execute(Runnable command) {
		if (mExecutorService != null)
			mExecutorService.execute(command);
	}

	/**
	 * Stops the pool (tasks already submitted still run) and clears the singleton, so a later
	 * newInstance creates a new pool; execute on this old instance then does nothing.
	 */
	public void onDestroy() {
		if (mExecutorService != null) {
			mExecutorService.shutdown();
			mExecutorService = null;
		}
		mTaskManager = null;

	}
}
