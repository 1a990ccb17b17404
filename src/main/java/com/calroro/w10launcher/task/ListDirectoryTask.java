/*
 * Lists the folder passed to execute on a worker thread, sorts the entries, and wraps each one's
 * path, size and modification time in a FileDetails inside a MediaNode. The folder is kept in the
 * dir field from doInBackground to onPostExecute, which then either shows it in the fragment or
 * reports that it cannot be read.
 */
package com.calroro.w10launcher.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.calroro.w10launcher.activity.FileExplorerFragment;
import com.calroro.w10launcher.model.FileDetails;
import com.calroro.w10launcher.model.MediaNode;
import com.mplanet.computer.launcher.ten.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Reads a folder off the main thread, folders first and then by name, and hands it to the
 * explorer.
 */
public class ListDirectoryTask extends AsyncTask<File, Void, MediaNode> {
	private final FileExplorerFragment fragment;
	private File dir;

	public ListDirectoryTask(FileExplorerFragment fragment, Activity activity) {
		this.fragment = fragment;
	}

	@Override
	protected MediaNode doInBackground(File... params) {
		dir = params[0];
		// listFiles gives null when the folder cannot be read or is not a folder; that null leads
		// to the access-denied toast.
		File[] entries = dir.listFiles();
		if (entries == null) {
			return null;
		}
		Arrays.sort(entries, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Folders come before files, and each group is ordered by name ignoring case, so
				// "b.txt" follows "A.txt".
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		List<FileDetails> children = new ArrayList<>();
		for (File entry : entries) {
			FileDetails details = new FileDetails(entry.getAbsolutePath());
			details.setSize(entry.length());
			details.setLastModified(new Date(entry.lastModified()));
			children.add(details);
		}
		MediaNode node = new MediaNode(children);
		// A ".nomedia" file in the folder marks the node as excluded from media.
		node.setExcludeFromMedia(new File(dir, ".nomedia").exists());
		return node;
	}

	@Override
	protected void onPostExecute(MediaNode node) {
		if (node == null) {
			fragment.makeToast(R.string.access_denied);
		} else if (fragment.isAdded()) {
			fragment.setCurrentDirAndChilren(dir, node);
		}
	}
}
