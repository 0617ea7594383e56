package com.spring.framgent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.spring.AppTest;
import com.spring.activity.HelpActivity;
import com.spring.activity.LoginActivity;
import com.spring.activity.MyContactDataActivity;
import com.spring.activity.MyMessageActivity;
import com.spring.activity.QueryContactList;
import com.spring.activity.aboutActivity;
import com.spring.gowhere.MainActivity;
import com.spring.gowhere.R;
import com.spring.tool.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Messages, the outlet directory, the service address, about and the unfinished modules. */
public class MoreJobsTest extends AppTest {

	private static MainActivity tab(int tab, int view) {
		MainActivity main = start(MainActivity.class);
		main.findViewById(tab).performClick();
		waitFor(() -> main.findViewById(view) != null);
		return main;
	}

	private static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void messagesPageAndDeleteOnlyAfterConfirming() {
		signIn();
		MainActivity main = tab(R.id.title2, R.id.mymessagelist);
		ListView list = (ListView) main.findViewById(R.id.mymessagelist);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(10, list.getAdapter().getCount());
		main.findViewById(R.id.btndownmore).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		main.findViewById(R.id.btnupmore).performClick();
		waitFor(() -> list.getAdapter().getCount() == 10);

		View first = row(list, 0);
		assertEquals("消息标题:消费提醒", text(first, R.id.txtitle));
		View details = first.findViewById(R.id.message_linearylayout);
		first.findViewById(R.id.txtitle).performClick();
		assertEquals(View.VISIBLE, details.getVisibility());
		assertEquals("消息内容:昨日消费已超过设定限额。", text(first, R.id.txInfoContent));

		details.performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, count("DeleteMessage"));
		details.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		waitForRequest("DeleteMessage", "MsgID=M112");
		waitFor(() -> text(row(list, 0), R.id.txtitle).equals("消息标题:密码安全"));

		main.findViewById(R.id.btndownmore).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		row(list, 0).findViewById(R.id.message_linearylayout).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		waitForRequest("DeleteMessage", "MsgID=M101");
		waitFor(() -> list.getAdapter().getCount() == 0);

		// A page that fails partway through keeps the rows shown; a delete takes the shown row and
		// reloads.
		main.findViewById(R.id.btnupmore).performClick();
		waitFor(() -> list.getAdapter().getCount() == 10);
		replies.put("QueryMyInfoList", "{\"InfoList\":[{\"InfoCaption\":\"x\"}],\"returnMsg\":\"\"}");
		main.findViewById(R.id.btndownmore).performClick();
		settle();
		replies.clear();
		row(list, 0).findViewById(R.id.message_linearylayout).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		waitForRequest("DeleteMessage", "MsgID=M111");
		waitFor(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void messageScreenListsPagesNeverBelowOne() {
		signIn();
		MyMessageActivity messages = start(MyMessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.mymessagelist);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(View.VISIBLE, messages.findViewById(R.id.morelinearylayout).getVisibility());
		assertEquals("消息标题:消费提醒", text(row(list, 0), R.id.txtitle));
		ListAdapter pageOne = list.getAdapter();
		messages.findViewById(R.id.btnupmore).performClick();
		waitFor(() -> list.getAdapter() != pageOne);
		assertEquals(2, count("QueryMyInfoList"));
		messages.findViewById(R.id.btndownmore).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("消息标题:系统维护通知", text(row(list, 0), R.id.txtitle));
		messages.findViewById(R.id.btndownmore).performClick();
		waitForRequest("QueryMyInfoList", "PageIndex=3");
		waitForToast("没有查询到相关数据");
		assertTrue(!requests.toString().contains("PageIndex=0"));

		for (String failed : new String[] { "<html>服务器错误</html>", "" }) {
			replies.put("QueryMyInfoList", failed);
			messages.findViewById(R.id.btnupmore).performClick();
			settle();
		}
		assertEquals(6, count("QueryMyInfoList"));
	}

	@Test
	public void outletDirectoryByUnitNamePageByPage() {
		MainActivity main = tab(R.id.title3, R.id.btnselect);
		main.findViewById(R.id.btnselect).performClick();
		MyContactDataActivity outlets = next(main, MyContactDataActivity.class);
		type(outlets, R.id.querykq, "校区");
		outlets.findViewById(R.id.btnlogin).performClick();
		ListView list = (ListView) outlets.findViewById(R.id.xflistview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(10, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("第一校区一卡通中心", text(first, R.id.txContactCaption));
		assertEquals("第一校区行政楼101", text(first, R.id.txAddr));
		assertEquals("刘老师", text(first, R.id.txLinkMan));
		assertEquals("010-62780001", text(first, R.id.txLinkTel));
		assertEquals("http://campus.example/card/a", text(first, R.id.txLinkUrl));
		outlets.findViewById(R.id.btndownmore).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3);
		outlets.findViewById(R.id.btnupmore).performClick();
		waitFor(() -> list.getAdapter().getCount() == 10);
		replies.put("QueryContactList", "<html>服务器错误</html>");
		outlets.findViewById(R.id.btnlogin).performClick();
		settle();
		assertEquals(10, list.getAdapter().getCount());
		replies.clear();

		signIn();
		start(QueryContactList.class);
		waitForRequest("QueryContactList", "LoginAccount=" + ACCOUNT);
	}

	@Test
	public void typedServiceAddressBecomesTheAppsUrl() {
		App.getInstance().isLogin = 1;
		MainActivity main = tab(R.id.title3, R.id.btnset);
		main.findViewById(R.id.btnset).performClick();
		HelpActivity help = next(main, HelpActivity.class);
		String typed = App.getInstance().url.replace("AndriodAppYCZN", "CampusA");
		type(help, R.id.querykq, typed);
		help.findViewById(R.id.btnlogin).performClick();
		assertEquals(typed, App.getInstance().url);
		assertEquals("服务器地址设置成功请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(0, App.getInstance().isLogin);
		next(help, LoginActivity.class);
	}

	@Test
	public void unitPickedInTheLookUpSetsItsServiceAddress() {
		HelpActivity help = start(HelpActivity.class);
		((RadioGroup) help.findViewById(R.id.rg)).check(R.id.female);
		assertEquals(View.VISIBLE, help.findViewById(R.id.querymycontay).getVisibility());
		type(help, R.id.querymycontay, "第二校区");
		help.findViewById(R.id.queryselect).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof HelpActivity.LocationDialog);
		ListView units = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.indicators_list);
		assertEquals(2, units.getAdapter().getCount());
		units.performItemClick(units.getAdapter().getView(0, null, units), 0, 0);
		assertTrue(App.getInstance().url.endsWith("/CampusB/WebService.asmx"));

		LoginActivity login = next(help, LoginActivity.class);
		signInThrough(login, 1, ACCOUNT, "123456");
		waitForToast("登录成功");
		assertEquals(1, count("CampusB/WebService.asmx/EmployeeLogin"));
	}

	@Test
	public void aboutOpensAndUnfinishedModulesSaySo() {
		MainActivity main = tab(R.id.title3, R.id.btnabout);
		main.findViewById(R.id.btnabout).performClick();
		aboutActivity about = next(main, aboutActivity.class);
		assertEquals("关于", text(about, R.id.title_tv));
		ShadowToast.reset();
		main.findViewById(R.id.btnhelp).performClick();
		assertEquals("该模块正在开发中。。。", ShadowToast.getTextOfLatestToast());

		MainActivity home = start(MainActivity.class);
		for (int id : new int[] { R.id.btnshouye_yhzh, R.id.btnshouye_zzcz }) {
			ShadowToast.reset();
			home.findViewById(id).performClick();
			assertEquals("该模块正在开发中。。。", ShadowToast.getTextOfLatestToast());
		}
	}
}
