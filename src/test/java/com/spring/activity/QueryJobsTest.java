/*
 * Covers the query screens: monthly attendance by a typed month, door records between two picked
 * dates with paging and a 30-day window, and the income/expense analysis drawn as a pie chart
 * whose period is chosen from a dialog list. Small Canvas subclasses record what a view paints, so
 * slice angles, colours and the active indicator can be checked without rendering.
 */
package com.spring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.spring.AppTest;
import com.spring.gowhere.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Attendance, door records and the income/expense analysis. */
public class QueryJobsTest extends AppTest {

	@Test
	public void attendanceOfTheMonthTyped() {
		signIn();
		QueryKQInfoActivity menu = start(QueryKQInfoActivity.class);
		menu.findViewById(R.id.airorder).performClick();
		QueryKQINfo query = next(menu, QueryKQINfo.class);
		query.findViewById(R.id.btnlogin).performClick();
		// An empty month is refused before any request.
		assertEquals("请输入考勤月份", ShadowToast.getTextOfLatestToast());

		type(query, R.id.querykq, "2020-01");
		query.findViewById(R.id.btnlogin).performClick();
		// A month with no records gets a toast naming it.
		waitForToast("2020-01没有考勤记录");

		// The first seven characters of the ISO date keep year and month, the format the field
		// expects.
		String month = LocalDate.now().minusMonths(1).toString().substring(0, 7);
		type(query, R.id.querykq, month);
		query.findViewById(R.id.btnlogin).performClick();
		waitFor(() -> shadowOf(query).peekNextStartedActivity() != null);
		KQInfoActivity info = next(query, KQInfoActivity.class);
		assertEquals(month, text(info, R.id.YearMonth));
		// Day counts show as doubles, while minute and occurrence counts show as integers.
		assertEquals("21.0", text(info, R.id.NeedWorkDays));
		assertEquals("18.0", text(info, R.id.WorkDays));
		assertEquals("1.0", text(info, R.id.AbsentDays));
		assertEquals("2", text(info, R.id.LateCount));
		assertEquals("15", text(info, R.id.LateMins));
		assertEquals("1", text(info, R.id.EarlyCount));
		assertEquals("15", text(info, R.id.EarlyMins));
		assertEquals("1", text(info, R.id.LeaveDays));
		assertEquals("1", text(info, R.id.OtherAbsentDays));
	}

	/** Touches a date field and confirms the day in its date dialog. */
	private static String pick(QueryMJListActivity mj, int field, LocalDate day) {
		// The field opens its dialog on touch, so a bare ACTION_DOWN is dispatched rather than a
		// click.
		mj.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The latest dialog is the one the touch just opened; DatePicker takes a zero-based month,
		// hence getMonthValue() - 1.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(day.getYear(),
				day.getMonthValue() - 1, day.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the confirm handler, so the field shows the chosen date, or
		// stays empty if it was refused.
		shadowOf(Looper.getMainLooper()).idle();
		return text(mj, field);
	}

	@Test
	public void doorRecordsOfThePickedDaysPageByPage() {
		signIn();
		QueryKQInfoActivity menu = start(QueryKQInfoActivity.class);
		menu.findViewById(R.id.airorder2).performClick();
		QueryMJListActivity mj = next(menu, QueryMJListActivity.class);
		LocalDate today = LocalDate.now();
		// A range of 20 days ending today lies inside the allowed window.
		assertEquals(today.minusDays(20).toString(), pick(mj, R.id.querykq, today.minusDays(20)));
		assertEquals(today.toString(), pick(mj, R.id.querykqendtime, today));
		mj.findViewById(R.id.btnlogin).performClick();
		ListView list = (ListView) mj.findViewById(R.id.xflistview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("图书馆", text(row(list, 0), R.id.txAreaName));
		assertEquals("南门", text(row(list, 0), R.id.txDoorName));
		assertEquals("出", text(row(list, 0), R.id.txInOutFlag));
		mj.findViewById(R.id.btndownmore).performClick();
		// The second page holds the 2 records left after the first page of 10.
		waitFor(() -> list.getAdapter().getCount() == 2);
		mj.findViewById(R.id.btnupmore).performClick();
		waitFor(() -> list.getAdapter().getCount() == 10);
	}

	@Test
	public void datesAfterTodayOrMoreThanThirtyDaysBackAreRefused() {
		// No sign-in is needed, because the range checks run on the device.
		QueryMJListActivity mj = start(QueryMJListActivity.class);
		LocalDate today = LocalDate.now();
		for (int field : new int[] { R.id.querykq, R.id.querykqendtime }) {
			// Exactly 30 days back is accepted and 31 refused; today is accepted and tomorrow
			// refused, and each refusal leaves the field empty.
			assertEquals(today.minusDays(30).toString(), pick(mj, field, today.minusDays(30)));
			// The toast log is cleared so the check below sees only the refusal's toast.
			ShadowToast.reset();
			assertEquals("", pick(mj, field, today.minusDays(31)));
			assertEquals("只允许查询一个月内数据", ShadowToast.getTextOfLatestToast());
			// Filling the field with today first means the empty result below shows that the
			// refusal cleared it.
			pick(mj, field, today);
			ShadowToast.reset();
			assertEquals("", pick(mj, field, today.plusDays(1)));
			assertEquals("只允许查询一个月内数据", ShadowToast.getTextOfLatestToast());
		}
		// Each field ended empty after its last refusal, so the search is refused.
		mj.findViewById(R.id.btnlogin).performClick();
		assertEquals("请输入开始日期与结束日期", ShadowToast.getTextOfLatestToast());
	}

	/** Keeps each slice's sweep and colour. */
	static class Arcs extends Canvas {
		final List<Float> sweeps = new ArrayList<Float>();
		final List<Integer> colors = new ArrayList<Integer>();

		@Override
		public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
			// Sweep angles are recorded in drawing order, matching slice order.
			sweeps.add(sweep);
			colors.add(paint.getColor());
		}

		/**
		 * Labels are skipped; only arcs are recorded.
		 */
		@Override
		public void drawText(String text, float x, float y, Paint paint) {
		}
	}

	/**
	 * Checks that each slice's sweep is its share of 360 degrees, e.g. 150 of a 351.5 total gives
	 * about 153.6 degrees.
	 */
	private static GraphicalView chart(LinearLayout box, double... values) {
		GraphicalView chart = (GraphicalView) box.getChildAt(0);
		// A layout pass gives the chart a 400 by 400 size before it is drawn.
		chart.layout(0, 0, 400, 400);
		Arcs arcs = new Arcs();
		chart.draw(arcs);
		double total = 0;
		for (double v : values) {
			total += v;
		}
		assertEquals(values.length, arcs.sweeps.size());
		for (int i = 0; i < values.length; i++) {
			// A 0.01 degree tolerance absorbs float rounding.
			assertEquals(values[i] / total * 360, arcs.sweeps.get(i), 0.01);
		}
		// The slice colours are fixed and keep their order whatever the period.
		assertEquals(List.of(0xFFFF0000, 0xFFFFFF00, 0xFF0000FF, 0xFF00FFFF), arcs.colors);
		return chart;
	}

	private static void choosePeriod(AceActivity ace, int position) {
		ace.findViewById(R.id.reservation_location).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.indicators_list);
		// The row view is built so performItemClick has a view to pass with the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void analysisDrawsThePieOfThePeriodPicked() {
		signIn();
		AceActivity ace = start(AceActivity.class);
		LinearLayout box = (LinearLayout) ace.findViewById(R.id.acelineaylayouts);
		// The chart is added asynchronously, once the reply arrives.
		waitFor(() -> box.getChildCount() == 1);
		// 三个月: cash 150, subsidy 80, withdrawn 20, spent 101.5
		GraphicalView first = chart(box, 150, 80, 20, 101.5);

		choosePeriod(ace, 2);
		// A new period replaces the chart view rather than redrawing it, so the test waits for a
		// different child.
		waitFor(() -> box.getChildAt(0) != first);
		assertEquals(1, box.getChildCount());
		assertEquals("一年", text(ace, R.id.reservation_location_text));
		chart(box, 150, 280, 70, 137);

		for (int position : new int[] { 1, 3 }) {
			choosePeriod(ace, position);
			// The request's SelectType is the list position plus one, so position 1 sends 2 and
			// position 3 sends 4.
			waitForRequest("QueryLoanAccount", "SelectType=" + (position + 1));
		}
		choosePeriod(ace, 0);
		// Five queries come from the first load and four choices, the last, position 0, sending
		// SelectType=1.
		waitFor(() -> count("QueryLoanAccount") == 5);
		assertTrue(requests.get(requests.size() - 1).contains("SelectType=1"));

		ReturnLoanAccountActivity loan = start(ReturnLoanAccountActivity.class);
		// returnloan is read directly, so the test waits until the reply has been parsed into it.
		waitFor(() -> loan.returnloan != null);
		assertTrue(requests.get(requests.size() - 1).contains("LoginAccount=" + ACCOUNT));
		assertEquals(150, loan.returnloan.getCashMoney(), 0.001);
		assertEquals(101.5, loan.returnloan.getXFMoney(), 0.001);
	}
}
