/*
 * Fragment that only inflates the hotel_sort layout, without attaching it to the container, and
 * adds no behavior.
 */
package com.spring.framgent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.spring.gowhere.R;

public class Hotel_sort extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.hotel_sort, container, false);
		return v;
	}

}
