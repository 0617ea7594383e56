/*
 * Queries the /QuerySZList endpoint for the signed-in account's records between a start date one
 * month back and today, and lists them page by page. onCreate fixes the dates, reads the account
 * from the user_info preferences and wires the query and paging buttons, each of which calls
 * sendHttpDate with the current page index. The response text goes to AnalysisData, which rebuilds
 * szdatalist from its SZList array and posts a message to MyHandler. The handler then hides
 * linearlayout01, shows the list and binds a new MessageAdapter. szdatalist and index are the
 * state these steps share.
 */
package com.spring.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.spring.gowhere.R;
import com.spring.httputils.RequestParams;
import com.spring.httputils.RestClient;
import com.spring.httputils.TextHttpResponseHandler;
import com.spring.model.ReturnAccountInfo;
import com.spring.model.ReturnXFList;
import com.spring.model.SZData;
import com.spring.tool.App;
import com.spring.tool.Utils;
import com.spring.util.Constant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuerySZListActivity extends Activity {

	private LinearLayout linearlayout01;

	private EditText querykq;
	private String strquerykq;

	private EditText querykqendtime;
	private String strquerykqendtime;

	private Button btnquery;
	private ListView xflistview;

	private LinearLayout morelinearylayout;

	ReturnXFList XFlist;

	MyHandler myHandler;

	Button btnupmore;
	Button btndownmore;

	int year;
	int month;
	int day;

	String starttime;
	String endtime;

	ReturnAccountInfo accountinfo = null;
	String username = null;
	String logintype = null;

	/**
	 * Rows of the latest parsed response; the list is replaced, not appended to, on each parse,
	 * and MyHandler reads it when showing the list.
	 */
	List<SZData> szdatalist = null;

	/**
	 * Page number sent as PageIndex. It starts at 1, the previous button keeps it at 1 or more,
	 * and the next button raises it with no upper limit.
	 */
	private int index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myxflist);
		linearlayout01 = (LinearLayout) findViewById(R.id.linearlayout01);
		querykq = (EditText) findViewById(R.id.querykq);
		querykqendtime = (EditText) findViewById(R.id.querykqendtime);
		morelinearylayout = (LinearLayout) findViewById(R.id.morelinearylayout);

		// Calendar.MONTH counts from zero, so month + 1 goes into endtime. starttime is a month
		// earlier: 15 June gives YYYY-05-15 to YYYY-06-15, 15 January the 15 December before, and
		// 31 March the last day of February.
		Calendar c = Calendar.getInstance();

		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		String strmonth2 = "";
		String strday = "";
		// Zero-pads the month and day so endtime always has two-digit parts, e.g. 5 March gives 03
		// and 05.
		if (month + 1 < 10) {
			strmonth2 = "0" + (month + 1);
		} else {
			strmonth2 = (month + 1) + "";
		}
		if (day < 10) {
			strday = "0" + day;
		} else {
			strday = day + "";
		}

		// The calendar is rolled back only after year, month and day have been read, so endtime
		// still uses today.
		c.add(Calendar.MONTH, -1);
		starttime = Utils.buildDateToString(c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		endtime = year + "-" + strmonth2 + "-" + strday;
		xflistview = (ListView) findViewById(R.id.xflistview);

		// Missing keys fall back to empty strings, so the requests then carry an empty
		// LoginAccount and LoginType rather than null.
		SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		username = userInfo.getString("username", "");
		logintype = userInfo.getString("logintype", "");

		ImageButton imageButton = (ImageButton) findViewById(R.id.title_left_ib);
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QuerySZListActivity.this.finish();

			}

		});

		TextView textView = (TextView) findViewById(R.id.title_tv);
		btnupmore = (Button) findViewById(R.id.btnupmore);
		btndownmore = (Button) findViewById(R.id.btndownmore);

		textView.setText("收支明细");

		// Created on the main thread in onCreate, so handleMessage runs on the main looper and may
		// change views.
		myHandler = new MyHandler();

		querykq.setText("开始时间：" + starttime);
		querykqendtime.setText("结束时间：" + endtime);

		// Non-focusable, so the date text set above can't be edited; the dates sent come from
		// starttime and endtime, not from these fields.
		querykq.setFocusable(false);
		querykqendtime.setFocusable(false);

		btnquery = (Button) findViewById(R.id.btnlogin);

		// Connectivity is checked on each press, so the button works once the connection is back.
			btnquery.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (new Constant().isConnect(QuerySZListActivity.this)
							&& starttime != null && endtime != null) {
						String url = App.getInstance().url + "/QuerySZList";
						sendHttpDate(url);
					}

				}

			});

		// Previous page; unlike the query button, this sends without a connectivity check.
		btnupmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At page 1 the index stays 1, and the same page is requested again.
				if (index > 1) {
					index = index - 1;
				}

				if (starttime != null && endtime != null) {
					String url = App.getInstance().url + "/QuerySZList";
					sendHttpDate(url);
				}

			}

		});

		btndownmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Raised before the request and not lowered if that page comes back empty. From
				// page 3 a press asks for page 4; if it is empty, the toast shows, the page 3 rows
				// stay listed and index stays 4.
				index = index + 1;
				if (starttime != null && endtime != null) {
					String url = App.getInstance().url + "/QuerySZList";
					sendHttpDate(url);
				}

			}

		});

	}

	/**
	 * Binds each SZData row into the szlistadapter layout, reusing recycled rows through the
	 * ViewHolder kept in the view's tag.
	 */
	public class MessageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		private List<SZData> returnInfoList;

		public MessageAdapter(Context context, List<SZData> lists) {
			mInflater = LayoutInflater.from(context);
			returnInfoList = lists;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows instead of throwing.
			return returnInfoList != null ? returnInfoList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates the row and looks up the seven text views only for a new row; a recycled
			// row gets them back from its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.szlistadapter, null);

				holder.BagName = (TextView) convertView
						.findViewById(R.id.txBagName);
				holder.ConsumeDate = (TextView) convertView
						.findViewById(R.id.txConsumeDate);
				holder.ConsumeValue = (TextView) convertView
						.findViewById(R.id.txConsumeValue);
				holder.BagValue = (TextView) convertView
						.findViewById(R.id.txBagValue);
				holder.AreaName = (TextView) convertView
						.findViewById(R.id.txAreaName);
				holder.TermName = (TextView) convertView
						.findViewById(R.id.txTermName);
				holder.MealName = (TextView) convertView
						.findViewById(R.id.txMealName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The holder fields keep the names of the layout ids. The texts shown are, in order,
			// bag name, credit type name, SZ date, SZ value, bag value, operator name and term
			// name.
			holder.BagName.setText(returnInfoList.get(position).getBagName());
			holder.ConsumeDate.setText(returnInfoList.get(position)
					.getCreditTypeName());
			holder.ConsumeValue.setText(returnInfoList.get(position).getSZDate()
					+ "");
			// The numeric values are turned into text by concatenation with an empty string.
			holder.BagValue.setText(returnInfoList.get(position).getSZValue()
					+ "");
			holder.AreaName.setText(returnInfoList.get(position).getBagValue()
					+ "");
			holder.TermName.setText(returnInfoList.get(position)
					.getOperatorName());
			holder.MealName.setText(returnInfoList.get(position).getTermName());

			return convertView;

		}

		public class ViewHolder {
			public TextView BagName;
			public TextView ConsumeDate;
			public TextView ConsumeValue;
			public TextView BagValue;
			public TextView AreaName;
			public TextView TermName;
			public TextView MealName;
		}
	}

	/**
	 * 加载异步方法
	 * 
	 * @param url
	 */
	private void sendHttpDate(String url) {

		// Builds a POST with the account, login type, date range and current page. index is read
		// at send time, so the paging buttons change it first.
		RequestParams requestparams = new RequestParams(url, "POST");
		requestparams.put("LoginAccount", username);
		requestparams.put("LoginType", logintype);
		requestparams.put("DateStart", starttime);
		requestparams.put("DateEnd", endtime);
		requestparams.put("PageIndex", index + "");

		TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.e("TAG", "responseString---" + responseString);
				// A null body is skipped here, so no message is posted and the list stays as it
				// was.
				if (responseString != null) {

					try {
						// A JSONException from a missing key or a non-numeric amount stops
						// parsing. It is only printed, and no message reaches the handler.
						AnalysisData(responseString);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Failures are only logged; the user sees no message.
				Log.e("TAG", "responseString---" + responseString);

			}
		};

		try {
			// Exceptions thrown while starting the request are printed; results arrive later
			// through the callbacks above.
			RestClient.post(url, requestparams, textHttpResponseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 异步解析加载方法
	 * 
	 * @param strResult
	 */
	private void AnalysisData(String strResult) throws JSONException {

		if (strResult != null) {

			JSONObject jsonObject = new JSONObject(strResult);// 整体的获取Json对象
			// getJSONArray throws if SZList is absent or not an array. This happens before
			// szdatalist is replaced, so the previous rows stay.
			JSONArray jsonArray = jsonObject.getJSONArray("SZList");
			szdatalist = new ArrayList<SZData>();
			JSONObject jsonObject2 = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject2 = (JSONObject) jsonArray.opt(i);
				SZData szdata = new SZData();
				// Empty strings in the name fields are stored as null. SZDate and the reserved
				// fields are stored as given, and getString throws if any key is missing.
				szdata.setBagName(jsonObject2.getString("BagName").equals("") ? null
						: jsonObject2.getString("BagName"));
				szdata.setCreditTypeName(jsonObject2.getString("CreditTypeName")
						.equals("") ? null : jsonObject2
						.getString("CreditTypeName"));
				szdata.setSZDate(jsonObject2.getString("SZDate"));
				// getDouble also accepts numbers sent as strings, e.g. "12.5" gives 12.5, and
				// throws for anything else.
				szdata.setSZValue(jsonObject2.getDouble("SZValue"));
				szdata.setBagValue(jsonObject2.getDouble("BagValue"));

				szdata.setOperatorName(jsonObject2.getString("OperatorName")
						.equals("") ? null : jsonObject2
						.getString("OperatorName"));
				szdata.setTermName(jsonObject2.getString("TermName").equals("") ? null
						: jsonObject2.getString("TermName"));

				szdata.setReservedField1(jsonObject2.getString("ReservedField1"));
				szdata.setReservedField2(jsonObject2.getString("ReservedField2"));

				szdatalist.add(szdata);
			}
		}

		// Posted even when strResult is null, and the handler then shows whatever szdatalist
		// already holds.
		Message msg = new Message();

		// An arg1 of 1 is the only case MyHandler acts on.
		msg.arg1 = 1;
		myHandler.sendMessage(msg);
	}

	class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		// 子类必须重写此方法，接受数据

		@Override
		public void handleMessage(Message msg) {
			Log.d("MyHandler", "handleMessage......");
			super.handleMessage(msg);
			// 此处可以更新UI
			switch (msg.arg1) {

			case 1:
				// A null or empty list leaves the current view in place and only shows the no-data
				// toast.
				if (szdatalist != null && szdatalist.size() > 0) {
					// On the first non-empty result linearlayout01 is hidden, and nothing here
					// shows it again.
					linearlayout01.setVisibility(View.GONE);
					xflistview.setVisibility(View.VISIBLE);

					morelinearylayout.setVisibility(View.VISIBLE);

					// A new adapter over the new list is set each time, so the list view shows
					// only the latest page.
					MessageAdapter adapter = new MessageAdapter(
							QuerySZListActivity.this, szdatalist);
					xflistview.setAdapter(adapter);
				} else {
					Toast.makeText(QuerySZListActivity.this, "没有查询到相关数据",
							2).show();
				}
				break;

			default:
				break;
			}

		}
	}

}
