/*
 * Deletes the first file passed to execute on a worker thread, then on the UI thread refreshes the
 * explorer and reports the outcome to the callback.
 */
package com.calroro.w10launcher.task;

import android.os.AsyncTask;

import com.calroro.w10launcher.activity.FileExplorerFragment;
import com.calroro.w10launcher.callback.ResultCallback;

import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * Deletes a file or folder for good.
 */
public class DeleteTask extends AsyncTask<File, Void, Boolean> {
	private final FileExplorerFragment fragment;
	private final ResultCallback<Void> callback;

	public DeleteTask(FileExplorerFragment fragment, ResultCallback<Void> callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(File... params) {
		// deleteQuietly removes a folder together with its contents and returns false instead of
		// throwing when anything fails.
		return FileUtils.deleteQuietly(params[0]);
	}

	@Override
	protected void onPostExecute(Boolean deleted) {
		// The refresh runs before either callback, whatever the outcome.
		fragment.refresh();
		if (deleted) {
			callback.onSuccess();
		} else {
			callback.onFailure(new IllegalStateException("Not deleted"));
		}
	}
}
