/*
 * Checks the login screen: correct credentials sign in, store the user in the user_info
 * preferences and open the main activity; a wrong password shows the service's message and opens
 * nothing; a missing type, account or password is caught on the device and nothing is sent.
 */
package com.spring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import com.spring.AppTest;
import com.spring.gowhere.MainActivity;
import com.spring.tool.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

	@Test
	public void rightPasswordSignsInAndStoresTheUser() {
		LoginActivity login = start(LoginActivity.class);
		signInThrough(login, 1, ACCOUNT, "123456");
		waitForToast("登录成功");
		next(login, MainActivity.class);
		// Mode 0 is Context.MODE_PRIVATE, and the file name must match the one the login screen
		// writes.
		SharedPreferences info = login.getSharedPreferences("user_info", 0);
		assertEquals(ACCOUNT, info.getString("username", null));
		// Choice 1 on the screen is stored as login type "2", and choice 2 below as "3".
		assertEquals("2", info.getString("logintype", null));
		assertEquals(1, App.getInstance().isLogin);

		LoginActivity second = start(LoginActivity.class);
		// Clearing toasts makes sure the success seen next is a new one, not the first one left
		// over.
		ShadowToast.reset();
		signInThrough(second, 2, "wangwu@campus.example", "111111");
		waitForToast("登录成功");
		assertEquals("3", info.getString("logintype", null));
	}

	@Test
	public void wrongPasswordShowsTheServiceMessage() {
		LoginActivity login = start(LoginActivity.class);
		signInThrough(login, 1, ACCOUNT, "000000");
		waitForToast("密码错误");
		assertEquals(0, App.getInstance().isLogin);
		// No activity was started after the refusal.
		assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void missingTypeAccountOrPasswordIsToastedAndNotSent() {
		LoginActivity login = start(LoginActivity.class);
		signInThrough(login, -1, ACCOUNT, "123456");
		// Each missing value stops the sign-in with its own toast, checked in order type, account,
		// password.
		assertEquals("请输选择你的登录方式", ShadowToast.getTextOfLatestToast());
		signInThrough(login, 1, "", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		signInThrough(login, 1, ACCOUNT, "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("EmployeeLogin"));
	}
}
