// Stand-in for the MoPub SDK, an ad service that is not rebuilt: runs AsyncTasks side by side.
package com.mopub.common.util;

import android.os.AsyncTask;

public class AsyncTasks {

	@SafeVarargs
	public static <P> void safeExecuteOnExecutor(AsyncTask<P, ?, ?> asyncTask, P... params) {
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
