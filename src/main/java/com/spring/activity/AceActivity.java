/*
 * Shows a pie chart of a card account's cash top-ups, subsidy top-ups, withdrawals and spending
 * for a chosen period. onCreate reads the login account and login type from the "user_info"
 * preferences and at once requests the default period. Picking an entry in LocationDialog sets
 * type to "1" through "4" and requests again. Each successful reply goes through AnalysisData,
 * which fills account, builds a new chart with execute and buildCategoryRenderer, and swaps it
 * into myLayout in place of the previous one. username, logintype and type are shared state that
 * SendHttpData reads on every call.
 */
package com.spring.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.spring.adapter.LocationAdapter;
import com.spring.gowhere.R;
import com.spring.httputils.RequestParams;
import com.spring.httputils.RestClient;
import com.spring.httputils.TextHttpResponseHandler;
import com.spring.model.ReturnLoanAccount;
import com.spring.tool.App;

import java.util.ArrayList;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AceActivity extends Activity {
	private static final int SERIES_NR = 3;
	private RelativeLayout location; // 日期
	private TextView location_text; // 日期
	private String location_textStr;
	/**
	 * Labels of the period picker; an entry's index plus one becomes the code sent as SelectType,
	 * so index 2 sends "3".
	 */
	private String[] locations = new String[] { "三个月", "半年", "一年", "开卡以来" };

	private String username;
	private String logintype;
	private ArrayList<Map<String, String>> maps = new ArrayList<Map<String, String>>();
	ReturnLoanAccount account = null;
	private boolean isData = false;
	/**
	 * Period code sent as SelectType; it starts at "1", the first picker entry, so the request
	 * made in onCreate asks for that period.
	 */
	public String type = "1";

	/**
	 * The chart currently in myLayout; AnalysisData parks it in pieChartTemp only until the
	 * replacement has been built and added.
	 */
	GraphicalView pieChart = null;
	GraphicalView pieChartTemp = null;
	LinearLayout myLayout;
	DefaultRenderer renderer = null;
	CategorySeries categorySeries;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aceactivity);
		ImageButton imageButton = (ImageButton) findViewById(R.id.title_left_ib);
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		myLayout = (LinearLayout) findViewById(R.id.acelineaylayouts);
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("收支分析");

		SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		username = userInfo.getString("username", "");
		logintype = userInfo.getString("logintype", "");

		location = (RelativeLayout) findViewById(R.id.reservation_location);
		location_text = (TextView) findViewById(R.id.reservation_location_text);
		location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				LocationDialog dialog = new LocationDialog(AceActivity.this);

				dialog.show();
			}
		});

		// type starts as "1", so this request runs on creation and draws the first chart before
		// the user picks anything.
		if (type != null) {
			SendHttpData();
		}
	}

	/**
	 * Reads the four amounts from account, which AnalysisData must have set first, and returns a
	 * new pie chart view. Slices take the renderer colours in order, so cash is red, subsidy
	 * yellow, withdrawal blue and spending cyan.
	 */
	public GraphicalView execute(Context context) {
		renderer = buildCategoryRenderer(new int[] { Color.RED, Color.YELLOW,
				Color.BLUE, Color.CYAN });
		categorySeries = new CategorySeries("Vehicles Chart");

		categorySeries.add("现金充值", account.getCashMoney());
		categorySeries.add("补助充值", account.getSubsidyMoney());
		categorySeries.add("提款金额", account.getDrawMoney());
		categorySeries.add("消费金额", account.getXFMoney());

		// buildCategoryRenderer switched zoom off, and these later calls switch it back on, so the
		// chart shows zoom buttons; panning stays disabled.
		renderer.setZoomButtonsVisible(true);
		renderer.setZoomEnabled(true);
		GraphicalView view = ChartFactory.getPieChartView(context,
				categorySeries, renderer);

		return view;
	}

	/**
	 * Builds a category renderer to use the provided colors.
	 * 
	 * @param colors
	 *            the colors
	 * @return the category renderer
	 */
	protected DefaultRenderer buildCategoryRenderer(int[] colors) {
		// Adds one SimpleSeriesRenderer per colour, and the pie colours its slices from them in
		// order; execute passes four colours for its four categories.
		DefaultRenderer renderer = new DefaultRenderer();
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		renderer.setShowLabels(true);
		renderer.setShowLegend(false);
		renderer.setLabelsTextSize(15f);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setZoomEnabled(false);
		renderer.setPanEnabled(false);

		return renderer;
	}

	/**
	 * Period picker shown from the location row's click listener; its width is the screen width
	 * minus a 30 dp margin.
	 */
	public class LocationDialog extends Dialog {

		public LocationDialog(Context context) {
			super(context, R.style.myDialog);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.indicatorsdialog);
			DisplayMetrics dm = new DisplayMetrics();
			Window window = getWindow();
			window.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			WindowManager.LayoutParams wl = window.getAttributes();
			// dip2px turns the 30 dp margin into pixels: on a 1080-pixel-wide screen at density
			// 3.0 the margin is 90 pixels, so the dialog is 990 wide.
			wl.width = screenWidth - dip2px(getContext(), 30.0f);
			window.setAttributes(wl);

			ListView listview = (ListView) findViewById(R.id.indicators_list);

			LocationAdapter adapter = new LocationAdapter(AceActivity.this, "0");
			adapter.setLocation(locations);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					location_text.setText(locations[position]);
					location_textStr = locations[position];

					// Each of the four positions sets type to its position plus one as a string
					// and then requests again, so the label and the data shown match the same
					// period.
					switch (position) {
					case 0:
						type = "1";
						SendHttpData();
						break;
					case 1:
						type = "2";
						SendHttpData();
						break;
					case 2:
						type = "3";
						SendHttpData();
						break;
					case 3:
						type = "4";
						SendHttpData();
						break;

					default:
						break;
					}
					dismiss();

				}
			});
		}

	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 30 dp at density 1.5 gives
	 * 45.5, which becomes 45, and at density 2.0 gives 60.5, which becomes 60.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Posts the login account, the login type and the current type to QueryLoanAccount. The reply
	 * arrives on the handler, and only a non-null, non-empty body reaches AnalysisData; a JSON
	 * error is printed and the current chart stays in place.
	 */
	public void SendHttpData() {

		final String url =  App.getInstance().url+ "/QueryLoanAccount";
		Log.e("sdfsdf", "abcxxq---+" + App.getInstance().url);
		RequestParams requestparams = new RequestParams(url, "POST");

		requestparams.put("LoginAccount", username);
		requestparams.put("LoginType", logintype);
		requestparams.put("SelectType", type);
		TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {

				Log.e("TAG", "responseString---" + responseString);

				if (responseString != null) {
					try {
						if (!"".equals(responseString)) {
							AnalysisData(responseString);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.e("TAG", "responseString---" + responseString);
			}
		};

		// An exception while starting the request is printed, and no chart update follows.
		try {
			RestClient.post(url, requestparams, textHttpResponseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Every read uses getDouble or getString, which throw JSONException when a key is missing.
	 * account has already been replaced by then, so it can be left partly filled while the old
	 * chart stays on screen.
	 */
	private void AnalysisData(String strResult) throws JSONException {
		JSONObject jsonObject = new JSONObject(strResult);
		account = new ReturnLoanAccount();
		account.setCashMoney(jsonObject.getDouble("CashMoney"));
		account.setSubsidyMoney(jsonObject.getDouble("SubsidyMoney"));
		account.setDrawMoney(jsonObject.getDouble("DrawMoney"));
		account.setSaveMoney1(jsonObject.getDouble("SaveMoney1"));
		account.setSaveMoney2(jsonObject.getDouble("SaveMoney2"));
		account.setXFMoney(jsonObject.getDouble("XFMoney"));
		account.setReservedField1(jsonObject.getString("ReservedField1"));
		account.setReservedField2(jsonObject.getString("ReservedField2"));

		// The old view is removed only after the new one has been built, so the layout holds a
		// single chart after each update.
		pieChartTemp = pieChart;

		pieChart = execute(this);

		// Replace the previous chart with the new one
		if (pieChartTemp != null) {
			myLayout.removeView(pieChartTemp);
		}

		myLayout.addView(pieChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

	}
}
