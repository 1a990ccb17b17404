/*
 * Takes the source from the file that SystemHelper holds after a copy or cut, and the destination
 * folder from the first argument to execute. The worker thread picks a free name, makes the
 * folder, and then copies or moves. Any IOException is returned rather than thrown, so that
 * onPostExecute can refresh the explorer on the UI thread and pass the error to the callback.
 */
package com.calroro.w10launcher.task;

import android.os.AsyncTask;

import com.calroro.w10launcher.activity.FileExplorerFragment;
import com.calroro.w10launcher.callback.ResultCallback;
import com.calroro.w10launcher.util.SystemHelper;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Copies (mode 0) or moves (mode 1) the file SystemHelper holds for pasting into a folder, made
 * if missing; a name already there becomes "Copy of <name>".
 */
public class PasteTask extends AsyncTask<File, Void, IOException> {
	private final FileExplorerFragment fragment;
	private final int mode;
	private final ResultCallback<Void> callback;

	public PasteTask(FileExplorerFragment fragment, int mode, ResultCallback<Void> callback) {
		this.fragment = fragment;
		this.mode = mode;
		this.callback = callback;
	}

	@Override
	protected IOException doInBackground(File... params) {
		File source = SystemHelper.getFileToPaste();
		File target = new File(params[0], source.getName());
		// Each clash adds one more prefix: with "a.txt" and "Copy of a.txt" both present, the
		// target becomes "Copy of Copy of a.txt".
		while (target.exists()) {
			target = new File(params[0], "Copy of " + target.getName());
		}
		try {
			FileUtils.forceMkdir(params[0]);
			if (mode == 1) {
				// A plain rename is tried first; when it fails, as File.renameTo can across
				// storages, the commons-io move copies the source and then deletes it.
				if (!source.renameTo(target)) {
					if (source.isDirectory()) {
						FileUtils.moveDirectory(source, target);
					} else {
						FileUtils.moveFile(source, target);
					}
				}
			} else if (source.isDirectory()) {
				FileUtils.copyDirectory(source, target);
			} else {
				FileUtils.copyFile(source, target);
			}
			return null;
		} catch (IOException e) {
			return e;
		}
	}

	@Override
	protected void onPostExecute(IOException error) {
		fragment.refresh();
		if (error == null) {
			callback.onSuccess();
		} else {
			callback.onFailure(error);
		}
	}
}
