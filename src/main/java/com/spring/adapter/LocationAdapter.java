/*
 * Supplies the rows of a choice dialog from a string array that setLocation can swap at any time,
 * refreshing the list as it does.
 */
package com.spring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.spring.gowhere.R;

/**
 * Rows of a choice dialog, one indicators_item per entry set through setLocation. The type
 * argument is accepted for the callers' sake and does not change the rows.
 */
public class LocationAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private String[] locations;

	public LocationAdapter(Context context, String type) {
		mInflater = LayoutInflater.from(context);
	}

	public void setLocation(String[] locations) {
		this.locations = locations;
		// Tells the attached list to rebuild its rows from the new array.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Zero rows until setLocation runs, so getItem and getView are never asked for a position
		// in a null array.
		return locations != null ? locations.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return locations[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row only has its text replaced.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.indicators_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.indicators_progname);
		name.setText(locations[position]);
		return convertView;
	}
}
