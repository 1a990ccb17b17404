/*
 * Holds the explorer's per-file actions as static methods. Copy and cut only record the file and
 * mode in SystemHelper, and each call replaces what was held before; a later PasteTask reads it.
 * Delete and rename confirm through an AlertDialog and report through the ResultCallback: delete
 * goes through DeleteTask, while rename runs at once on the UI thread. The properties dialog shows
 * the name, parent folder, size and modification time.
 */
package com.calroro.w10launcher.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.EditText;
import android.widget.Toast;

import com.calroro.w10launcher.activity.FileExplorerFragment;
import com.calroro.w10launcher.callback.ResultCallback;
import com.calroro.w10launcher.model.FileDetails;
import com.calroro.w10launcher.task.DeleteTask;
import com.mplanet.computer.launcher.ten.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.text.DateFormat;

/**
 * The explorer's file dialogs (properties, rename, delete for good) and the clipboard of copy
 * and cut. moreFollow says that more files of the same selection come after this one.
 */
public class PropertiesDialog {

	/**
	 * Asks the media scanner to go over the whole external storage.
	 */
	public static void rescanMedia(Activity activity) {
		SystemHelper.scanFolder(activity, Environment.getExternalStorageDirectory());
	}

	public static void copyFile(boolean moreFollow, File file, Activity activity) {
		// Mode 0 makes PasteTask copy; the toast appears only for the last file of a selection.
		SystemHelper.setPasteSrcFile(file, 0);
		if (!moreFollow) {
			Toast.makeText(activity, "Ready to paste", Toast.LENGTH_SHORT).show();
		}
	}

	public static void cutFile(boolean moreFollow, File file, Activity activity) {
		// Mode 1 makes PasteTask move the file instead of copying it.
		SystemHelper.setPasteSrcFile(file, 1);
		if (!moreFollow) {
			Toast.makeText(activity, "Ready to paste", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks before deleting for good; the callback then deletes the files that follow.
	 */
	public static void deleteFile(boolean moreFollow, final File file, final FileExplorerFragment fragment,
								  final ResultCallback<Void> callback) {
		// Nothing is deleted until OK is pressed, and Cancel closes the dialog without calling the
		// callback. The message names the file only when it is the last one of the selection.
		new AlertDialog.Builder(fragment.mcontext)
				.setTitle(R.string.confirm)
				.setMessage(moreFollow ? "Delete the selected items for good?" : "Delete " + file.getName() + " for good?")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new DeleteTask(fragment, callback).execute(file);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	public static void rename(final File file, final FileExplorerFragment fragment, final ResultCallback<Void> callback) {
		// The layout's root view must be an EditText for this cast to succeed.
		final EditText input = (EditText) fragment.mcontext.getLayoutInflater().inflate(R.layout.custom_alert_dialog_layout, null);
		input.setText(file.getName());
		new AlertDialog.Builder(fragment.mcontext)
				.setTitle("Rename")
				.setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Spaces around the new name are dropped.
						String name = input.getText().toString().trim();
						File target = new File(file.getParentFile(), name);
						// Fails for an empty name, a name already taken in the folder, or a rename
						// the file system refuses. Keeping the same name also counts as taken,
						// because the target is then the file itself. Each failure shows a toast
						// and passes the name to onFailure.
						if (!name.isEmpty() && !target.exists() && file.renameTo(target)) {
							fragment.refresh();
							callback.onSuccess();
						} else {
							Toast.makeText(fragment.mcontext, "Not renamed", Toast.LENGTH_SHORT).show();
							callback.onFailure(new IllegalArgumentException(name));
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	public static void showProperties(FileDetails details, Activity activity) {
		if (details == null) {
			Toast.makeText(activity, "Please select a file/folder", Toast.LENGTH_SHORT).show();
			return;
		}
		File file = details.getPath();
		// For a folder, the size is the total of its contents, summed before the dialog appears;
		// for a file, it is the size stored in the details. The date follows the device's default
		// format.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.properties)
				.setMessage("Name: " + file.getName()
						+ "\nLocation: " + file.getParent()
						+ "\nSize: " + Formatter.formatFileSize(activity, file.isDirectory() ? FileUtils.sizeOfDirectory(file) : details.getSize())
						+ "\nModified: " + DateFormat.getDateTimeInstance().format(details.getLastModified()))
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
