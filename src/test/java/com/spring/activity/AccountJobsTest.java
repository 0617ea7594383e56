/*
 * Runs the account screens end to end against the test service: wallet balances and card details,
 * paged income/expense and consumption bills for the last month, reporting a card lost and
 * unlocking it, password changes with their local checks, and the profile form reached from the
 * More Services tab. Each test signs in first, follows the activity each click starts, and asserts
 * on screen text, the requests sent and the account the service holds.
 */
package com.spring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.spring.AppTest;
import com.spring.gowhere.MainActivity;
import com.spring.gowhere.R;
import com.spring.tool.App;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My account, my bills, the lock-card screens, password and profile changes. */
public class AccountJobsTest extends AppTest {

	@Test
	public void myAccountShowsWalletsAndCardFields() {
		signIn();
		// The account screen is a menu; the activity started by each click is taken with next().
		MyAccountActivity account = start(MyAccountActivity.class);
		account.findViewById(R.id.airorder).performClick();
		MyBagsInfoActivity bags = next(account, MyBagsInfoActivity.class);
		ListView list = (ListView) bags.findViewById(R.id.mybagslistview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("现金钱包", text(row(list, 0), R.id.txorder));
		// Balances show as the double's string form, so 494.5 has no trailing zero.
		assertEquals("494.5", text(row(list, 0), R.id.txConsumeMoney));
		assertEquals("补助钱包", text(row(list, 1), R.id.txorder));
		assertEquals("228.5", text(row(list, 1), R.id.txConsumeMoney));

		account.findViewById(R.id.airorder2).performClick();
		QueryAccountActivity info = next(account, QueryAccountActivity.class);
		waitFor(() -> text(info, R.id.txUserName).length() > 0);
		assertEquals("学号", text(info, R.id.txaccounttype));
		assertEquals(ACCOUNT, text(info, R.id.txname));
		assertEquals("20230001", text(info, R.id.txUserNo));
		assertEquals("张三", text(info, R.id.txUserName));
		assertEquals("100231", text(info, R.id.txCardID));
		assertEquals("计算机学院", text(info, R.id.txDeptName));
		assertEquals("正常", text(info, R.id.txCardStatusName));
		// The dates are checked only for length, ten characters as in yyyy-MM-dd.
		assertEquals(10, text(info, R.id.CardStartDate).length());
		assertEquals(10, text(info, R.id.txCardStartDate).length());
		assertEquals(10, text(info, R.id.txCardEndDate).length());

		// The reply is replaced with HTML, and a fresh screen must then leave the name empty.
		replies.put("QueryAccountInfo", "<html>服务器错误</html>");
		QueryAccountActivity failed = start(QueryAccountActivity.class);
		settle();
		assertEquals("", text(failed, R.id.txUserName));
	}

	@Test
	public void myBillsListTheLastMonthPageByPage() {
		signIn();
		MyBillActivity bill = start(MyBillActivity.class);
		bill.findViewById(R.id.shouzhirelativelayout).performClick();
		QuerySZListActivity sz = next(bill, QuerySZListActivity.class);
		ListView list = (ListView) sz.findViewById(R.id.xflistview);
		sz.findViewById(R.id.btnlogin).performClick();
		// The query defaults to one month back through today, and LocalDate's ISO string matches
		// the dates the request carries.
		String lastMonth = "DateStart=" + LocalDate.now().minusMonths(1);
		waitForRequest("QuerySZList", lastMonth, "DateEnd=" + LocalDate.now());
		waitFor(() -> list.getAdapter() != null);
		// Ten rows make one full page.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("现金钱包", text(row(list, 0), R.id.txBagName));
		assertEquals("消费", text(row(list, 0), R.id.txConsumeDate));
		// Spending shows as a negative value in the income/expense list.
		assertEquals("-9.0", text(row(list, 0), R.id.txBagValue));

		// Paging forward gives the last page of 3 rows; paging back restores the page of 10.
		sz.findViewById(R.id.btndownmore).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3);
		sz.findViewById(R.id.btnupmore).performClick();
		waitFor(() -> list.getAdapter().getCount() == 10);
		// Stepping back from the first page still sends a fourth request, yet no request ever
		// carries PageIndex=0.
		sz.findViewById(R.id.btnupmore).performClick();
		waitFor(() -> count("QuerySZList") == 4);
		assertFalse(requests.toString().contains("PageIndex=0"));

		bill.findViewById(R.id.xiaofeirelativelayout).performClick();
		QueryXFListActivity xf = next(bill, QueryXFListActivity.class);
		ListView xfList = (ListView) xf.findViewById(R.id.xflistview);
		xf.findViewById(R.id.btnlogin).performClick();
		waitForRequest("QueryXFList", lastMonth);
		waitFor(() -> xfList.getAdapter() != null);
		assertEquals(9, xfList.getAdapter().getCount());
		// Consumption amounts appear unsigned, unlike the -9.0 in the income/expense list.
		assertEquals("9.0", text(row(xfList, 0), R.id.txConsumeValue));
		assertEquals("第二食堂", text(row(xfList, 0), R.id.txAreaName));
		assertEquals("晚餐", text(row(xfList, 0), R.id.txMealName));
		assertEquals("张三", text(row(xfList, 0), R.id.txAccountName));
	}

	@Test
	public void lockCardScreensReportLostAndUnlock() {
		signIn();
		LockCardActivity lost = start(LockCardActivity.class);
		// Starting the screen alone sends the report, with no click, and success returns to the
		// main activity.
		waitForToast("自助挂失成功");
		next(lost, MainActivity.class);
		// The service now holds status 2 for the account, so the second report below is refused.
		assertEquals(2, service.account("2", ACCOUNT).status);

		start(LockCardActivity.class);
		waitForToast("自助挂失失败");

		LockCard2Activity unlock = start(LockCard2Activity.class);
		waitForToast("自助解挂成功");
		next(unlock, MainActivity.class);
		// Unlocking sets the status back to 1, so unlocking again is refused with its own message.
		assertEquals(1, service.account("2", ACCOUNT).status);

		start(LockCard2Activity.class);
		waitForToast("该卡状态正常，无需解挂");
	}

	/**
	 * Fills the old, new and confirmation fields and submits; callers check the toasts and
	 * requests that follow.
	 */
	private UpdatePassActivity changePassword(String old, String newPass, String confirm) {
		UpdatePassActivity update = start(UpdatePassActivity.class);
		type(update, R.id.eduserpass, old);
		type(update, R.id.newpass, newPass);
		type(update, R.id.qrnewpass, confirm);
		update.findViewById(R.id.btnlogin).performClick();
		return update;
	}

	@Test
	public void changedPasswordSignsInAndTheOldOneNoLonger() {
		signIn();
		UpdatePassActivity update = changePassword("123456", "654321", "654321");
		waitForToast("修改密码成功请重新登录");
		// A successful change signs the user out, and the next screen is the login activity.
		assertEquals(0, App.getInstance().isLogin);
		LoginActivity login = next(update, LoginActivity.class);
		// Unlike a fresh login screen, this one goes ahead with -1 for the type: the old password
		// is refused, the new one accepted.
		signInThrough(login, -1, ACCOUNT, "123456");
		waitForToast("密码错误");
		signInThrough(login, -1, ACCOUNT, "654321");
		waitForToast("登录成功");
	}

	@Test
	public void passwordChecksAndServiceRefusal() {
		signIn();
		// A new password of five characters is refused on the device with the generic toast.
		changePassword("123456", "12345", "12345");
		assertEquals("请输入正确的信息", ShadowToast.getTextOfLatestToast());
		changePassword("123456", "654321", "654322");
		// A mismatched confirmation shows its own toast before the generic one, so showedToast
		// checks the earlier message.
		assertTrue(ShadowToast.showedToast("两次输入的秘密不一致"));
		assertEquals("请输入正确的信息", ShadowToast.getTextOfLatestToast());
		// None of the refused attempts reached the service.
		assertEquals(0, count("ChangePassword"));

		changePassword("111111", "654321", "654321");
		waitForToast("原密码错误");
		// A wrong old password is refused by the service and the stored password stays unchanged.
		assertEquals("123456", service.account("2", ACCOUNT).password);
	}

	@Test
	public void profileFromMoreServicesIsStored() {
		signIn();
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.title3).performClick();
		waitFor(() -> main.findViewById(R.id.btnupdate) != null);
		main.findViewById(R.id.btnupdate).performClick();
		ChangeEmplInfoActivity profile = next(main, ChangeEmplInfoActivity.class);
		type(profile, R.id.edIMs, "10086");
		type(profile, R.id.edAddress, "第一校区学生公寓3号楼");
		type(profile, R.id.edLinkMan, "张父");
		type(profile, R.id.edTel, "13800000000");
		profile.findViewById(R.id.btnlogin).performClick();
		// Without an email the form is refused before any request is sent.
		assertEquals("请输入你的Email", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("ChangeEmplInfo"));

		type(profile, R.id.edEmail, "zhangsan@campus.example");
		profile.findViewById(R.id.btnlogin).performClick();
		waitForToast("个人资料修改成功");
		next(profile, MainActivity.class);
		assertEquals("zhangsan@campus.example", service.account("2", ACCOUNT).profile.get("Email"));
		assertEquals("第一校区学生公寓3号楼", service.account("2", ACCOUNT).profile.get("Address"));
		assertEquals("13800000000", service.account("2", ACCOUNT).profile.get("Tel"));
	}
}
