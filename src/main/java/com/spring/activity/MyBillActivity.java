/*
 * Shows the bill menu: one row opens QuerySZListActivity, the other opens QueryXFListActivity, and
 * the title button closes the screen.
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

public class MyBillActivity extends Activity {
	
	RelativeLayout shouzhirelativelayout;
	RelativeLayout xiaofeirelativelayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.queryaccount);  
        // This layout replaces the one set just before, so every view below is looked up in
        // mybillactivity.
        setContentView(R.layout.mybillactivity);
        shouzhirelativelayout = (RelativeLayout) findViewById(R.id.shouzhirelativelayout);
        ImageButton imageButton = (ImageButton) findViewById(R.id.title_left_ib);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyBillActivity.this.finish();
			}
		});
		TextView textView = (TextView) findViewById(R.id.title_tv);
		textView.setText("我的账户");
		
		// Neither row passes data to the screen it opens.
		shouzhirelativelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyBillActivity.this, QuerySZListActivity.class);
				MyBillActivity.this.startActivity(intent);
			}
		});
		
		xiaofeirelativelayout = (RelativeLayout) findViewById(R.id.xiaofeirelativelayout);
		xiaofeirelativelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyBillActivity.this, QueryXFListActivity.class);
				MyBillActivity.this.startActivity(intent);
			}
		});
        
	}
	

}
