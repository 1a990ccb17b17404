/*
 * Backs an expandable list in which each group is a HeaderItem and its children are the NamedIcon
 * list stored in a map under that header's name text. Every child lookup follows the same path:
 * group position, then name.toString(), then the map entry, then the child index. Each header name
 * must therefore be a key in the map, or the chained get throws NullPointerException. Group and
 * child rows reuse convertView and reset only their label and icon.
 */
package com.calroro.w10launcher.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.w10launcher.model.HeaderItem;
import com.calroro.w10launcher.model.NamedIcon;
import com.mplanet.computer.launcher.ten.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableAppListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private ArrayList<HeaderItem> listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, ArrayList<NamedIcon>> listDataChild;

	public ExpandableAppListAdapter(Context context,
			ArrayList<HeaderItem> listDataHeader,
			HashMap<String, ArrayList<NamedIcon>> listChildData) {
		this._context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// This returns the child's name rather than the NamedIcon, and getChildView casts the
		// result to String.
		return this.listDataChild.get(this.listDataHeader.get(groupPosition).name.toString())
				.get(childPosititon).name;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final String childText = (String) getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflation happens only when there is no view to recycle. Later binds only overwrite
			// the text and icon.
			convertView = infalInflater.inflate(R.layout.list_item, null);
		}

		TextView txtApp = (TextView) convertView.findViewById(R.id.item_app_label);
		ImageView item_app_icon = (ImageView)convertView.findViewById(R.id.item_app_icon);
		item_app_icon.setImageDrawable(listDataChild.get(this.listDataHeader.get(groupPosition).name.toString())
				.get(childPosition).icon);
		txtApp.setText(childText);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Children are counted from the map entry of the header's name, so a header with no map
		// entry fails here first, before any row is drawn.
		return this.listDataChild.get(this.listDataHeader.get(groupPosition).name.toString())
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.listDataHeader.get(groupPosition).name.toString();
	}

	@Override
	public int getGroupCount() {
		return this.listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		ImageView group_icon = (ImageView)convertView.findViewById(R.id.group_icon);
		group_icon.setImageDrawable(listDataHeader.get(groupPosition).icon);
		// The style is reset to normal on every bind so a recycled header view does not keep
		// another typeface.
		lblListHeader.setTypeface(null, Typeface.NORMAL);
		lblListHeader.setText(headerTitle);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
