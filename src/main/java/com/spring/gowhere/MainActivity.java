package com.spring.gowhere;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.spring.framgent.Fav_Fragment;
import com.spring.framgent.Index_Fragment;
import com.spring.framgent.Setting_Fragment;

/**
 * The launcher: three tabs at the bottom, 首页, 我的消息 and 更多服务, each showing its fragment
 * in realtabcontent. The home tab shows first.
 */
public class MainActivity extends FragmentActivity {
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabs = new TextView[] { (TextView) findViewById(R.id.title1),
				(TextView) findViewById(R.id.title2), (TextView) findViewById(R.id.title3) };
		for (int i = 0; i < tabs.length; i++) {
			final int tab = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(tab);
				}
			});
		}
		if (savedInstanceState == null) {
			showTab(0);
		}
	}

	private void showTab(int tab) {
		Fragment fragment;
		if (tab == 1) {
			fragment = new Fav_Fragment();
		} else if (tab == 2) {
			fragment = new Setting_Fragment();
		} else {
			fragment = new Index_Fragment();
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.realtabcontent, fragment).commit();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == tab);
		}
	}
}
