package com.spring.framgent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.spring.AppTest;
import com.spring.activity.LoginActivity;
import com.spring.activity.QueryAccountActivity;
import com.spring.gowhere.MainActivity;
import com.spring.gowhere.R;
import com.spring.tool.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign out, the login guard and report-lost / unlock, from the home and 更多服务 tabs. */
public class HomeAccountTest extends AppTest {

	private static void confirm() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String cardStatus() {
		QueryAccountActivity account = start(QueryAccountActivity.class);
		TextView status = (TextView) account.findViewById(R.id.txCardStatusName);
		waitFor(() -> status.getText().length() > 0);
		return status.getText().toString();
	}

	@Test
	public void signOutAfterConfirming() {
		signIn();
		MainActivity main = start(MainActivity.class);
		TextView label = (TextView) main.findViewById(R.id.btnloading);
		assertEquals("退出系统", label.getText().toString());
		label.performClick();
		confirm();
		assertEquals("登录", label.getText().toString());
		assertEquals(0, App.getInstance().isLogin);
	}

	@Test
	public void guardedButtonsAskToSignInFirst() {
		MainActivity main = start(MainActivity.class);
		int[] home = { R.id.btnshouye_wdzd, R.id.btnshouye_wdzh, R.id.btnshouye_zzjg, R.id.btnshouye_updatepass,
				R.id.btnshouye_sfrz, R.id.btnshouye_zzgs, R.id.btnshouye_szfx };
		for (int id : home) {
			ShadowToast.reset();
			main.findViewById(id).performClick();
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
			assertEquals(LoginActivity.class.getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		main.findViewById(R.id.title3).performClick();
		waitFor(() -> main.findViewById(R.id.btnupdate) != null);
		main.findViewById(R.id.btnupdate).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reportLostThenUnlockChangeTheCardStatus() {
		signIn();
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.btnshouye_zzgs).performClick();
		confirm();
		waitForRequest("LockCard", "CardStatus=2");
		waitForToast("自助挂失成功");
		assertEquals("挂失", cardStatus());

		main.findViewById(R.id.btnshouye_zzgs).performClick();
		confirm();
		waitForToast("该卡已挂失，无需重复挂失");

		main.findViewById(R.id.btnshouye_zzjg).performClick();
		confirm();
		waitForRequest("LockCard", "CardStatus=1");
		waitForToast("自助解挂成功");
		assertEquals("正常", cardStatus());
	}

	/** Offline while home is built, online again later; the service then fails both actions. */
	@Test
	public void cardButtonsWorkAfterReconnectingAndFailuresAreToasted() {
		signIn();
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		MainActivity main = start(MainActivity.class);
		shadowOf(manager).setActiveNetworkInfo(online);

		replies.put("LockCard", "<html>服务器错误</html>");
		main.findViewById(R.id.btnshouye_zzgs).performClick();
		confirm();
		waitForToast("自助挂失失败");
		replies.put("LockCard", "");
		main.findViewById(R.id.btnshouye_zzjg).performClick();
		confirm();
		waitForToast("自助解挂失败");
	}

	/** Signed in from a home that started logged out: back on it, the card actions use the account. */
	@Test
	public void signInIsTakenUpWhenHomeResumes() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		waitForRequest("GetImage", "ImageIndex=0");
		TextView label = (TextView) main.findViewById(R.id.btnloading);
		label.performClick();
		signInThrough(next(main, LoginActivity.class), 1, ACCOUNT, "123456");
		waitForToast("登录成功");
		controller.pause().stop().restart().start().resume();
		assertEquals("退出系统", label.getText().toString());
		main.findViewById(R.id.btnshouye_zzgs).performClick();
		confirm();
		waitForRequest("LockCard", "LoginAccount=" + ACCOUNT, "LoginType=2");
	}

}
