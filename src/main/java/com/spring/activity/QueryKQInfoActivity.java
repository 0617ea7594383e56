/*
 * A menu screen with two rows: the first opens QueryKQINfo, the second opens QueryMJListActivity,
 * and each passes a "name" extra that the target uses as its title.
 */
package com.spring.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.spring.gowhere.R;

public class QueryKQInfoActivity extends Activity {
	
	RelativeLayout airorder, airorder2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.querykqinfo);
		
		airorder = (RelativeLayout) findViewById(R.id.airorder);

		ImageButton back = (ImageButton) findViewById(R.id.title_left_ib);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tname = (TextView)findViewById(R.id.title_tv);
		// The same string is sent as the first row's extra below.
		tname.setText("考勤记录查询");
		
		airorder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QueryKQInfoActivity.this, QueryKQINfo.class);
				// QueryKQINfo picks its query mode by comparing this exact string, so any change
				// must be made in both classes.
				intent.putExtra("name", "考勤记录查询");
				startActivity(intent);
			}
		});
		airorder2 = (RelativeLayout) findViewById(R.id.airorder2);
		airorder2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QueryKQInfoActivity.this, QueryMJListActivity.class);
				intent.putExtra("name", "进出门记录查询");
				startActivity(intent);
			}
		});
	}
}
