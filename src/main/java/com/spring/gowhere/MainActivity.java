/*
 * Hosts the three bottom tabs and switches their fragments in one transaction per tap. Each tab's
 * text view calls showTab with its index. The chosen tab is also marked selected, so its state
 * styling applies.
 */
package com.spring.gowhere;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
		// After a recreation the fragment manager restores the fragments itself, so the first tab
		// is added only on a fresh start.
		if (savedInstanceState == null) {
			showTab(0);
		}
	}

	/**
	 * As a tab host does: each tab's fragment is added once, under the tag "tab" + its number,
	 * then only detached while another tab shows and attached again, so it stays with this
	 * activity.
	 */
	private void showTab(int tab) {
		FragmentManager manager = getSupportFragmentManager();
		// Runs earlier commits first, so findFragmentByTag sees a fragment added by a quick
		// previous tap and no second copy is added.
		manager.executePendingTransactions();
		FragmentTransaction transaction = manager.beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			Fragment fragment = manager.findFragmentByTag("tab" + i);
			if (i == tab && fragment == null) {
				transaction.add(R.id.realtabcontent, newTab(i), "tab" + i);
			} else if (i == tab) {
				transaction.attach(fragment);
			} else if (fragment != null) {
				transaction.detach(fragment);
			}
		}
		transaction.commit();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == tab);
		}
	}

	/**
	 * Index 1 gives Fav_Fragment, 2 gives Setting_Fragment, and 0 or any other number gives
	 * Index_Fragment.
	 */
	private static Fragment newTab(int tab) {
		if (tab == 1) {
			return new Fav_Fragment();
		} else if (tab == 2) {
			return new Setting_Fragment();
		}
		return new Index_Fragment();
	}
}
