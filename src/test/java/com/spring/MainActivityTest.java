package com.spring;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.spring.gowhere.MainActivity;
import com.spring.gowhere.R;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	@Test
	public void startsOnHomeAndSwitchesTabs() {
		MainActivity main = start(MainActivity.class);
		assertEquals("登录", ((TextView) main.findViewById(R.id.btnloading)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnshouye_wdzh).getVisibility());

		main.findViewById(R.id.title2).performClick();
		waitFor(() -> main.findViewById(R.id.mymessagelist) != null);
		assertEquals("我的消息", ((TextView) main.findViewById(R.id.title_tv)).getText().toString());

		main.findViewById(R.id.title3).performClick();
		waitFor(() -> main.findViewById(R.id.btnabout) != null);
		assertEquals("更多服务", ((TextView) main.findViewById(R.id.title_tv)).getText().toString());
	}
}
