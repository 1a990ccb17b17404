package com.calroro.w10launcher.activity;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same space, taken from a dimen resource, around every item of a grid.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
	private final int spacing;

	public SpacingItemDecoration(Context context, int dimenId) {
		spacing = context.getResources().getDimensionPixelSize(dimenId);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Each side gets the full spacing, so two neighbouring items end up twice the dimen apart,
		// and the edge items have a single dimen of margin.
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
