/*
 * Reads the zip given to the constructor one entry at a time on a worker thread and writes each
 * entry under the folder passed to execute. The result is true once at least one entry has been
 * read and no IOException has arisen; the UI thread then refreshes the explorer and shows a toast.
 */
package com.calroro.w10launcher.task;

import android.os.AsyncTask;
import android.widget.Toast;

import com.calroro.w10launcher.activity.FileExplorerFragment;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip into a folder; an entry whose name would land outside it is passed over.
 */
public class UnzipTask extends AsyncTask<File, Void, Boolean> {
	private final FileExplorerFragment fragment;
	private final File zipFile;

	public UnzipTask(FileExplorerFragment fragment, File zipFile) {
		this.fragment = fragment;
		this.zipFile = zipFile;
	}

	@Override
	protected Boolean doInBackground(File... params) {
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
			// The trailing separator keeps a sibling such as "/sd/outside/x" from matching the
			// root "/sd/out".
			String root = params[0].getCanonicalPath() + File.separator;
			boolean read = false;
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
				read = true;
				File target = new File(params[0], entry.getName());
				if (!target.getCanonicalPath().startsWith(root)) {
					continue;
				}
				if (entry.isDirectory()) {
					FileUtils.forceMkdir(target);
				} else {
					// copyToFile stops at the end of the current entry, where ZipInputStream
					// reports end of stream, and leaves the stream open for the next entry.
					FileUtils.copyToFile(zip, target);
				}
			}
			// A stream without any entries returns false, which leads to the "Not a zip file"
			// toast.
			return read;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean unzipped) {
		fragment.refresh();
		Toast.makeText(fragment.mcontext, unzipped ? "Unzipped" : "Not a zip file", Toast.LENGTH_SHORT).show();
	}
}
