/*
 * Binds a list of FileDetails to rows of R.layout.item_view, each with an icon picked from the
 * file's type, its name, its size and a check box. The check box's state is kept in the
 * FileDetails itself, so selection survives row recycling and scrolling. The fields are public, so
 * callers can swap files or flip isSelectable.
 */
package com.calroro.w10launcher.adapter;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.w10launcher.model.FileDetails;
import com.calroro.w10launcher.util.SystemHelper;
import com.mplanet.computer.launcher.ten.R;

import java.io.File;
import java.util.List;

/**
 * The rows of the explorer's file list. While isSelectable, each row has a box that selects its
 * file.
 */
public class FileListAdapter extends BaseAdapter {
	public boolean isSelectable;
	public boolean selectAll;
	public List<FileDetails> files;
	private final Activity context;

	public FileListAdapter(Activity context, List<FileDetails> files) {
		this.context = context;
		this.files = files;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reuses a recycled row when the list offers one; every view in it is reset below, so
		// nothing of the previous file remains.
		if (view == null) {
			view = context.getLayoutInflater().inflate(R.layout.item_view, parent, false);
		}
		final FileDetails details = files.get(position);
		File file = details.getPath();
		ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
		// Tests run in order: folder, picture, video, then an .apk name suffix, with anything else
		// getting the generic icon. For example, a folder named "x.apk" still shows the folder
		// icon.
		icon.setImageResource(file.isDirectory() ? R.drawable.filetype_dir
				: SystemHelper.isPicture(file) ? R.drawable.filetype_image
				: SystemHelper.isVideo(context, file) ? R.drawable.filetype_video
				: file.getName().endsWith(".apk") ? R.drawable.filetype_apk : R.drawable.filetype_generic);
		((TextView) view.findViewById(R.id.item_txtName)).setText(details.getName());
		((TextView) view.findViewById(R.id.item_txtsize)).setText(file.isDirectory() ? ""
				: Formatter.formatFileSize(context, file.length()));
		CheckBox check = (CheckBox) view.findViewById(R.id.item_check);
		// The old listener is removed before setChecked; otherwise a recycled row's listener would
		// fire and write this row's state into the previous file's details.
		check.setOnCheckedChangeListener(null);
		check.setVisibility(isSelectable ? View.VISIBLE : View.GONE);
		check.setChecked(details.isSelected());
		// The new listener writes each tap back to this position's FileDetails.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				details.setIsSelected(checked);
			}
		});
		return view;
	}
}
