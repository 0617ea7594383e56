package com.spring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import com.spring.AppTest;
import com.spring.gowhere.MainActivity;
import com.spring.gowhere.R;
import com.spring.tool.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

	/** Picks a login type in the dialog, types account and password, and presses 登录. */
	static void signIn(LoginActivity login, int type, String account, String password) {
		if (type >= 0) {
			login.findViewById(R.id.reservation_location).performClick();
			ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.indicators_list);
			list.performItemClick(list.getAdapter().getView(type, null, list), type, type);
		}
		((EditText) login.findViewById(R.id.edusername)).setText(account);
		((EditText) login.findViewById(R.id.eduserpass)).setText(password);
		login.findViewById(R.id.btnlogin).performClick();
	}

	@Test
	public void rightPasswordSignsInAndStoresTheUser() {
		LoginActivity login = start(LoginActivity.class);
		signIn(login, 1, ACCOUNT, "123456");
		waitForToast("登录成功");
		next(login, MainActivity.class);
		SharedPreferences info = login.getSharedPreferences("user_info", 0);
		assertEquals(ACCOUNT, info.getString("username", null));
		assertEquals("2", info.getString("logintype", null));
		assertEquals(1, App.getInstance().isLogin);
	}

	@Test
	public void wrongPasswordShowsTheServiceMessage() {
		LoginActivity login = start(LoginActivity.class);
		signIn(login, 1, ACCOUNT, "000000");
		waitForToast("密码错误");
		assertEquals(0, App.getInstance().isLogin);
		assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void missingTypeAccountOrPasswordIsToastedAndNotSent() {
		LoginActivity login = start(LoginActivity.class);
		signIn(login, -1, ACCOUNT, "123456");
		assertEquals("请输选择你的登录方式", ShadowToast.getTextOfLatestToast());
		signIn(login, 1, "", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		signIn(login, 1, ACCOUNT, "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("EmployeeLogin"));
	}
}
