/*
 * Feeds a ViewPager one ImageView per path, created when the pager asks for that page and filled
 * by Glide from the path. The ImageView itself is the key returned to the pager, which is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.calroro.w10launcher.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One full-screen page a picture, loaded from its path.
 */
public class ImagePagerAdapter extends PagerAdapter {
	private final Activity context;
	private final ArrayList<String> imagePaths;

	public ImagePagerAdapter(Activity context, ArrayList<String> imagePaths) {
		this.context = context;
		this.imagePaths = imagePaths;
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		// Glide loads in the background, so the view is added empty and filled once the picture is
		// decoded.
		Glide.with(context).load(imagePaths.get(position)).into(image);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
