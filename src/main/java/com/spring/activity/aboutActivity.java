/*
 * Shows the about layout with its title set, and closes when the title bar's left button is
 * pressed.
 */
package com.spring.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.spring.gowhere.R;

/**
 * 关于: the app's name and purpose, with the back button of the title bar.
 */
public class aboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		ImageButton back = (ImageButton) findViewById(R.id.title_left_ib);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish ends only this screen, so the user lands back on the screen that opened
				// it.
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText("关于");
	}
}
