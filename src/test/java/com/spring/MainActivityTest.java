/*
 * Drives the main activity's tab bar: the home tab's starting state, the title shown for each tab,
 * and that replies requested before a tab switch still reach the fragments once the user returns.
 * Tab content loads asynchronously, so each check waits for a view or request that only the loaded
 * tab produces.
 */
package com.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.spring.framgent.ViewFlow;
import com.spring.gowhere.MainActivity;
import com.spring.gowhere.R;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	@Test
	public void startsOnHomeAndSwitchesTabs() {
		MainActivity main = start(MainActivity.class);
		// No one is signed in here, so the button shows the sign-in label.
		assertEquals("登录", ((TextView) main.findViewById(R.id.btnloading)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnshouye_wdzh).getVisibility());

		main.findViewById(R.id.title2).performClick();
		// Waits for a view only the message tab inflates, since its content arrives
		// asynchronously.
		waitFor(() -> main.findViewById(R.id.mymessagelist) != null);
		assertEquals("我的消息", ((TextView) main.findViewById(R.id.title_tv)).getText().toString());

		main.findViewById(R.id.title3).performClick();
		waitFor(() -> main.findViewById(R.id.btnabout) != null);
		assertEquals("更多服务", ((TextView) main.findViewById(R.id.title_tv)).getText().toString());
	}

	/** Switches tabs before a tab's reply has come: the reply reaches a fragment that is kept. */
	@Test
	public void repliesAfterASwitchOfTabsAreShown() {
		signIn();
		MainActivity main;
		// The service keeps each request in this list before it answers, so holding the list's
		// lock keeps every reply back until the tabs have been switched.
		synchronized (requests) {
			main = start(MainActivity.class);
			main.findViewById(R.id.title2).performClick();
			main.getSupportFragmentManager().executePendingTransactions();
			main.findViewById(R.id.title1).performClick();
			main.getSupportFragmentManager().executePendingTransactions();
		}
		// Home was shown twice inside the lock, so two image queries, and the message tab once.
		waitFor(() -> count("QueryImage") == 2 && count("QueryMyInfoList") == 1);
		waitFor(() -> ((ViewFlow) main.findViewById(R.id.viewflow)).getAdapter() != null);

		main.findViewById(R.id.title2).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		ListView list = (ListView) main.findViewById(R.id.mymessagelist);
		// A full first page of ten rows shows the held-back reply was applied to the kept
		// fragment.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		// With the message tab shown, the home banner is no longer in the hierarchy.
		assertNull(main.findViewById(R.id.viewflow));
	}
}
