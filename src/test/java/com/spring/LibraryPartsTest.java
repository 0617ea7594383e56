/*
 * Exercises the app's helper classes through their public calls under Robolectric: density
 * conversion, URL and form encoding, date splitting and building, bitmap compression and scaled
 * decoding, dialog and task closing, JSON round trips, the image loader and network check, the
 * message adapter, and one fragment placed in the main activity. Every test stands alone and takes
 * its context from RuntimeEnvironment, while the inherited start and waitFor calls host activities
 * and wait on asynchronous results.
 */
package com.spring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.solrebex.utilities.JsonParser;
import com.spring.activity.ReturnBagsInfoActivity;
import com.spring.adapter.MessageAdapter;
import com.spring.framgent.Hotel_sort;
import com.spring.framgent.Index_Fragment;
import com.spring.gowhere.MainActivity;
import com.spring.gowhere.R;
import com.spring.model.ContactData;
import com.spring.model.InfoData;
import com.spring.model.ReturnInfoList;
import com.spring.tool.App;
import com.spring.tool.Utils;
import com.spring.util.Constant;
import com.spring.util.ImageBetter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The first commit's helper classes, through their public calls. */
public class LibraryPartsTest extends AppTest {

	/**
	 * Returns the Robolectric application, the one context every helper call in this class is
	 * given.
	 */
	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Builds the expected value for inputs that fall back to the current date, with Calendar's
	 * zero-based month, so July yields 6.
	 */
	private static int[] today() {
		Calendar c = Calendar.getInstance();
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) };
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void dipToPixelsRoundsAtTheDensity() {
		// At xhdpi the density is 2.0, so 10.3 dp is 20.6 px, which must round up to 21 rather
		// than truncate to 20.
		assertEquals(21, Utils.dip2px(context(), 10.3f));
	}

	@Test
	public void urlsAreBuiltAndEscapedInUtf8() {
		HashMap<String, String> one = new HashMap<String, String>();
		// With no parameters the base URL comes back unchanged, without a trailing '?'.
		assertEquals("http://x/s", Utils.buildURL(one, "http://x/s"));
		one.put("q", "一 卡&");
		// The space is encoded as '+' and '&' as %26, the form style of URL encoding with UTF-8
		// bytes.
		assertEquals("http://x/s?q=%E4%B8%80+%E5%8D%A1%26", Utils.buildURL(one, "http://x/s"));
		// A base that already ends in '?' gets no second one, so both calls give the same URL.
		assertEquals("http://x/s?q=%E4%B8%80+%E5%8D%A1%26", Utils.buildURL(one, "http://x/s?"));

		// A null map yields an empty string rather than an exception.
		assertEquals("", Utils.encodeUrl(null));
		// LinkedHashMap keeps insertion order, so the joined string can be compared exactly.
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("a", "1");
		form.put("empty", "");
		form.put("description", "");
		form.put("url", null);
		form.put("名", "张 三");
		// The expected string drops the 'empty' pair but keeps 'description' and 'url' with empty
		// values, the null one included, and joins pairs with '&' in map order.
		assertEquals("a=1&description=&url=&%E5%90%8D=%E5%BC%A0+%E4%B8%89", Utils.encodeUrl(form));
	}

	@Test
	public void datesSplitWithMonthOffsetsAndFallBackToToday() {
		// The month is shifted to Calendar's zero-based form, so 05 becomes 4.
		assertArrayEquals(new int[] { 1990, 4, 20 }, Utils.birthdayNum("1990-05-20"));
		// A month of 00 ends as 0, not -1, and the unparseable day 'x' falls back to 1.
		assertArrayEquals(new int[] { 1990, 0, 1 }, Utils.birthdayNum("1990-00-x"));
		// An empty string gives all zeros, not today's date.
		assertArrayEquals(new int[] { 0, 0, 0 }, Utils.birthdayNum(""));
		// With only two parts the result is the current date, as built by today().
		assertArrayEquals(today(), Utils.birthdayNum("1990-05"));

		int[] b = new int[3];
		// dateStringSpit fills the given array in place rather than returning one, with the same
		// month shift and fallbacks as birthdayNum.
		Utils.dateStringSpit(b, "2014-07-01");
		assertArrayEquals(new int[] { 2014, 6, 1 }, b);
		Utils.dateStringSpit(b, "2014-00-x");
		assertArrayEquals(new int[] { 2014, 0, 1 }, b);
		// A null string fills the array with today's date.
		Utils.dateStringSpit(b, null);
		assertArrayEquals(today(), b);

		// The three-argument form adds one to the month without padding: month 4 gives "5".
		assertEquals("1990-5-20", Utils.buildbirthday(1990, 4, 20));
		// The two-argument form pads the shifted month to two digits: 8 gives "09", 9 gives "10".
		assertEquals("1990-09", Utils.buildbirthday(1990, 8));
		assertEquals("1990-10", Utils.buildbirthday(1990, 9));
		// buildDateToString pads both month and day, so (2014, 6, 1) gives 2014-07-01.
		assertEquals("2014-07-01", Utils.buildDateToString(2014, 6, 1));
		assertEquals("2014-10-10", Utils.buildDateToString(2014, 9, 10));
	}

	@Test
	public void bitmapsGoToBytesAndLargeImagesAreScaledDown() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
		// Passing true has the helper recycle the source after compressing, which the next
		// assertion checks.
		byte[] png = Utils.bmpToByteArray(bitmap, true);
		assertTrue(bitmap.isRecycled());
		Bitmap decoded = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(100, decoded.getWidth());

		// The PNG is written to a temp file so decodeImage can reach it through a file URI.
		File file = File.createTempFile("image", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(png);
		}
		Uri uri = Uri.fromFile(file);
		// A limit of 40 against a width of 100 gives 50, not 40; a limit of 200 leaves the width
		// at 100.
		assertEquals(50, Utils.decodeImage(context().getContentResolver(), uri, 40).getWidth());
		assertEquals(100, Utils.decodeImage(context().getContentResolver(), uri, 200).getWidth());
		Uri content = Uri.parse("content://images/1");
		// Counts close() calls on the streams handed out for the content URI.
		int[] closed = { 0 };
		// Each open of the content URI gets a new stream over the same PNG bytes, whose close()
		// only counts.
		shadowOf(context().getContentResolver()).registerInputStreamSupplier(content,
				() -> new ByteArrayInputStream(png) {
					@Override
					public void close() {
						closed[0]++;
					}
				});
		assertEquals(50, Utils.decodeImage(context().getContentResolver(), content, 40).getWidth());
		// The count must be exactly two, so a stream left open or closed an extra time fails the
		// test.
		assertEquals(2, closed[0]);
		// A file URI maps back to its filesystem path.
		assertEquals(file.getPath(), Utils.getPathFromContentUri(context().getContentResolver(), uri));
		// A URI that is neither a file nor a content URI yields null.
		assertNull(Utils.getPathFromContentUri(context().getContentResolver(), Uri.parse("http://x/a.png")));
	}

	@Test
	public void dialogsAndTasksAreClosedSafely() {
		// The activity serves as a live, non-finishing window that the dialog can be shown in.
		Activity activity = start(ReturnBagsInfoActivity.class);
		assertFalse(activity.isFinishing());
		Dialog dialog = new Dialog(activity);
		dialog.show();
		Utils.dismissDialog(dialog);
		assertFalse(dialog.isShowing());
		Utils.dismissDialog(null);

		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		};
		// The null element among the tasks is skipped while the real task is cancelled.
		Utils.cancelTask(task, null);
		assertTrue(task.isCancelled());
		// The cast passes a null array itself, not an array holding null, so both empty cases are
		// covered.
		Utils.cancelTask((AsyncTask[]) null);
	}

	@Test
	public void jsonRoundTripsModelsAndRejectsEmptyInput() {
		ContactData unit = new ContactData();
		unit.setContactCaption("第一校区一卡通中心");
		unit.setLinkTel("010-62780001");
		String json = JsonParser.serializeToJson(unit);
		assertEquals("010-62780001", JsonParser.deserializeByJson(json, ContactData.class).getLinkTel());

		List<ContactData> units = Arrays.asList(unit, new ContactData());
		// The anonymous TypeToken subclass keeps the generic List<ContactData> type that a class
		// literal would erase.
		Type listType = new TypeToken<List<ContactData>>() {
		}.getType();
		// The empty ContactData still comes back as an element, so the size stays 2.
		List<ContactData> back = JsonParser.deserializeByJson(JsonParser.serializeToJson(units), listType);
		assertEquals(2, back.size());
		assertEquals("第一校区一卡通中心", back.get(0).getContactCaption());

		// Blank or null JSON yields null instead of a parse error, and a null object serializes to
		// an empty string.
		assertNull(JsonParser.deserializeByJson("  ", ContactData.class));
		assertNull(JsonParser.deserializeByJson(null, listType));
		assertEquals("", JsonParser.serializeToJson(null));
	}

	@Test
	public void imagesAndTheNetworkCheck() {
		// initImageLoader runs before ImageBetter is used, and every getInstance call returns the
		// same object.
		Index_Fragment.initImageLoader(context());
		assertSame(ImageBetter.getInstance(), ImageBetter.getInstance());
		ImageView image = new ImageView(context());
		// The URL is built from App's base url and the image loads asynchronously, so the test
		// waits for a drawable.
		ImageBetter.getInstance().displayImage(App.getInstance().url + "/GetImage?ImageIndex=2", image);
		waitFor(() -> image.getDrawable() != null);

		// Robolectric starts with an active network, so the check passes; once the active network
		// info is cleared it fails and shows a toast.
		assertTrue(new Constant().isConnect(context()));
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertFalse(new Constant().isConnect(context()));
		assertEquals("请检查手机是否联网！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageAdapterShowsTheGivenRows() {
		InfoData first = new InfoData();
		first.setInfoCaption("停水通知");
		InfoData second = new InfoData();
		second.setInfoCaption("补助发放");
		second.setInfoFlag("未读");
		ReturnInfoList messages = new ReturnInfoList();
		messages.setInfoList(Arrays.asList(first, second));
		// The adapter takes the whole reply object and counts the rows of its info list.
		MessageAdapter adapter = new MessageAdapter(context(), messages);
		assertEquals(2, adapter.getCount());
		FrameLayout parent = new FrameLayout(context());
		// With a null convertView the adapter inflates a new row.
		android.view.View row = adapter.getView(0, null, parent);
		assertEquals("消息标题:停水通知", text(row, R.id.txtitle));
		// Handing the first row back as convertView must reuse it, so the assertions below read
		// rebound texts from that same view.
		assertSame(row, adapter.getView(1, row, parent));
		assertEquals("消息标题:补助发放", text(row, R.id.txtitle));
		// Caption and flag are shown behind fixed labels.
		assertEquals("消息状态:未读", text(row, R.id.txInfoFlag));
	}

	@Test
	public void hotelSortShowsInTheMainActivity() {
		MainActivity main = start(MainActivity.class);
		Hotel_sort sort = new Hotel_sort();
		// The transaction is executed at once so the fragment's view exists before the assertion.
		main.getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, sort).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		// The fragment's root view must be a direct child of the tab container.
		assertSame(main.findViewById(R.id.realtabcontent), sort.getView().getParent());
	}
}
