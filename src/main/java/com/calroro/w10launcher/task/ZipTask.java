/*
 * Creates the zip zipName in the folder passed to execute and writes each path from the
 * constructor into it on a worker thread, recursing into folders. Any IOException ends the work
 * with false; the UI thread then refreshes the explorer and shows a toast.
 */
package com.calroro.w10launcher.task;

import android.os.AsyncTask;
import android.widget.Toast;

import com.calroro.w10launcher.activity.FileExplorerFragment;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files and folders into a new zip in a folder; each entry is named from the folder that
 * holds the packed path.
 */
public class ZipTask extends AsyncTask<File, Void, Boolean> {
	private final FileExplorerFragment fragment;
	private final String[] paths;
	private final String zipName;

	public ZipTask(FileExplorerFragment fragment, String[] paths, String zipName) {
		this.fragment = fragment;
		this.paths = paths;
		this.zipName = zipName;
	}

	@Override
	protected Boolean doInBackground(File... params) {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(params[0], zipName)))) {
			for (String path : paths) {
				// Entry names start with the packed item's own name, so "/sd/Docs" gives the
				// entries "Docs/" and "Docs/a.txt".
				add(zip, new File(path), new File(path).getName());
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private void add(ZipOutputStream zip, File file, String name) throws IOException {
		if (file.isDirectory()) {
			// A folder gets an entry of its own ending in "/", so empty folders are kept.
			zip.putNextEntry(new ZipEntry(name + "/"));
			zip.closeEntry();
			File[] children = file.listFiles();
			// listFiles gives null for an unreadable folder; that folder's entry then stays empty
			// instead of failing the zip.
			if (children != null) {
				for (File child : children) {
					add(zip, child, name + "/" + child.getName());
				}
			}
		} else {
			zip.putNextEntry(new ZipEntry(name));
			FileUtils.copyFile(file, zip);
			zip.closeEntry();
		}
	}

	@Override
	protected void onPostExecute(Boolean zipped) {
		fragment.refresh();
		Toast.makeText(fragment.mcontext, zipped ? zipName + " created" : "Zip failed", Toast.LENGTH_SHORT).show();
	}
}
