/*
 * Shows the home list and opens what a tap picks. The titles come from activity_000_titles, and
 * each tap is matched by position against activity_000_classes, which also serves as the parent
 * class list. An entry that is an activity class is started directly. Any other class is
 * instantiated through its no-argument constructor, and its runIntent(Context) is invoked
 * reflectively.
 */
package com.ixlerel.dev19481.app776642;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start: lists the entries of activity_000_classes. A tap opens an activity entry, or runs
 * the runIntent of a store link entry.
 */
public class HomeActivity extends AndromoActivity implements AdapterView.OnItemClickListener {

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.home_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.app_name);
		ListView list = findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.activity_000_titles)));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The titles and classes arrays must line up index by index. A class name that the app
			// lacks, or a missing runIntent, throws, and the error is rethrown wrapped in
			// IllegalStateException.
			Class<?> entry = Class.forName(getParentClassNamesArray()[position]);
			if (Activity.class.isAssignableFrom(entry)) {
				ActivityLauncher.start(this, new Intent(this, entry));
			} else {
				entry.getMethod("runIntent", Context.class).invoke(entry.newInstance(), this);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
