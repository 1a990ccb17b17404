/*
 * Hosts one ThemeFragment in the activity's content view and passes it the starting intent's
 * extras as its arguments.
 */
package com.calroro.w10launcher.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calroro.w10launcher.fragment.ThemeFragment;

/**
 * Shows ThemeFragment with the "url" and "isThemeActivity" extras it was started with.
 */
public class ThemeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// itself, so adding another would stack a second copy.
		if (savedInstanceState == null) {
			Fragment fragment = new ThemeFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, fragment).commit();
		}
	}
}
