/*
 * Queries /QueryXFList for the signed-in account's records from one month before today up to today
 * and lists them. onCreate computes the date range, reads the account from the user_info
 * preferences and wires the query button, which calls sendHttpDate. The response goes to
 * AnalysisData, which rebuilds xfdatalist from the XFList array and posts a message to MyHandler.
 * The handler then hides linearlayout01 and binds a new MessageAdapter. xfdatalist is the state
 * shared between parsing and display.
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
import com.spring.model.XFData;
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

public class QueryXFListActivity extends Activity {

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

	int year;
	int month;
	int day;

	String starttime;
	String endtime;

	ReturnAccountInfo accountinfo = null;
	String username = null;
	String logintype = null;

	/**
	 * Rows of the latest parsed response; the list is replaced on each parse and read by
	 * MyHandler.
	 */
	List<XFData> xfdatalist = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myxflist);
		linearlayout01 = (LinearLayout) findViewById(R.id.linearlayout01);
		querykq = (EditText) findViewById(R.id.querykq);
		querykqendtime = (EditText) findViewById(R.id.querykqendtime);
		xflistview = (ListView) findViewById(R.id.xflistview);

		btnquery = (Button) findViewById(R.id.btnlogin);

		morelinearylayout = (LinearLayout) findViewById(R.id.morelinearylayout);

		// Missing keys give empty strings, which are then sent as the account and login type.
		SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		username = userInfo.getString("username", "");
		logintype = userInfo.getString("logintype", "");

		ImageButton imageButton = (ImageButton) findViewById(R.id.title_left_ib);
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QueryXFListActivity.this.finish();

			}

		});

		TextView textView = (TextView) findViewById(R.id.title_tv);

		textView.setText("消费明细");

		Calendar c = Calendar.getInstance();

		// Calendar.MONTH counts from zero, so month + 1 goes into endtime. starttime is a month
		// earlier: 15 June gives YYYY-05-15 to YYYY-06-15, 15 January the 15 December before, and
		// 31 March the last day of February.
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		String strmonth2 = "";
		String strday = "";
		// Pads month and day to two digits, e.g. 1 September gives 09 and 01.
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
		// Stepped back only after today's parts were read, so endtime stays today.
		c.add(Calendar.MONTH, -1);
		starttime = Utils.buildDateToString(c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		endtime = year + "-" + strmonth2 + "-" + strday;

		querykq.setText("开始时间：" + starttime);
		querykqendtime.setText("结束时间：" + endtime);

		// Non-focusable, so the dates can't be edited; the request uses starttime and endtime
		// directly.
		querykq.setFocusable(false);
		querykqendtime.setFocusable(false);

		// Made on the main thread, so its handleMessage runs on the main looper and may change
		// views.
		myHandler = new MyHandler();

		// Connectivity is checked on each press, so the button works once the connection is back.
			btnquery.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					strquerykq = querykq.getText().toString();
					strquerykqendtime = querykqendtime.getText().toString();

					if (strquerykq == null || strquerykqendtime == null) {
						Toast.makeText(QueryXFListActivity.this,
								"请输入开始日期与结束日期", 2).show();
					} else if (new Constant().isConnect(QueryXFListActivity.this)) {
						String url = App.getInstance().url + "/QueryXFList";
						sendHttpDate(url);
					}

				}

			});
	}

	/**
	 * 加载异步方法
	 * 
	 * @param url
	 */
	private void sendHttpDate(String url) {

		// Builds a POST with the account, login type and date range. PageIndex is always 1, so
		// only the first page is requested.
		RequestParams requestparams = new RequestParams(url, "POST");
		requestparams.put("LoginAccount", username);
		requestparams.put("LoginType", logintype);
		requestparams.put("DateStart", starttime);
		requestparams.put("DateEnd", endtime);
		requestparams.put("PageIndex", "1");
		TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.e("TAG", "responseString---" + responseString);
				// A null body is passed on as well; AnalysisData then skips parsing but still
				// posts the message.
				try {
					AnalysisData(responseString);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Failures are only logged, with nothing shown to the user.
				Log.e("TAG", "responseString---" + responseString);

			}
		};

		try {
			// Exceptions raised while starting the request are printed; results come back through
			// the callbacks above.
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
			// Throws if XFList is absent or not an array. This happens before xfdatalist is
			// replaced, so the earlier rows stay.
			JSONArray jsonArray = jsonObject.getJSONArray("XFList");
			xfdatalist = new ArrayList<XFData>();
			JSONObject jsonObject2 = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject2 = (JSONObject) jsonArray.opt(i);
				XFData xfdata = new XFData();
				// Empty text fields are stored as null and the reserved fields as given; getString
				// throws when a key is missing.
				xfdata.setBagName(jsonObject2.getString("BagName").equals("") ? null
						: jsonObject2.getString("BagName"));
				xfdata.setConsumeDate(jsonObject2.getString("ConsumeDate")
						.equals("") ? null : jsonObject2
						.getString("ConsumeDate"));
				// getDouble also parses numeric strings, e.g. "8.5" gives 8.5, and throws for
				// other values.
				xfdata.setConsumeValue(jsonObject2.getDouble("ConsumeValue"));
				xfdata.setBagValue(jsonObject2.getDouble("BagValue"));

				xfdata.setAreaName(jsonObject2.getString("AreaName").equals("") ? null
						: jsonObject2.getString("AreaName"));
				xfdata.setTermName(jsonObject2.getString("TermName").equals("") ? null
						: jsonObject2.getString("TermName"));
				xfdata.setMealName(jsonObject2.getString("MealName").equals("") ? null
						: jsonObject2.getString("MealName"));
				xfdata.setAccountName(jsonObject2.getString("AccountName")
						.equals("") ? null : jsonObject2
						.getString("AccountName"));
				xfdata.setReservedField1(jsonObject2.getString("ReservedField1"));
				xfdata.setReservedField2(jsonObject2.getString("ReservedField2"));

				xfdatalist.add(xfdata);
			}
		}

		// Sent whether or not strResult was parsed. For a null body the handler shows the previous
		// xfdatalist again, or the no-data toast if there was none.
		Message msg = new Message();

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
				// A null or empty list only shows the no-data toast and leaves the screen as it
				// was.
				if (xfdatalist != null && xfdatalist.size() > 0) {
					// Hides linearlayout01 and shows the list and morelinearylayout; nothing here
					// brings linearlayout01 back.
					linearlayout01.setVisibility(View.GONE);
					xflistview.setVisibility(View.VISIBLE);

					morelinearylayout.setVisibility(View.VISIBLE);

					// A fresh adapter is set per result, so the list shows only the latest
					// response.
					MessageAdapter adapter = new MessageAdapter(
							QueryXFListActivity.this, xfdatalist);
					xflistview.setAdapter(adapter);
				} else {
					Toast.makeText(QueryXFListActivity.this, "没有查询到相关数据",
							2).show();
				}
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Binds XFData rows into the xflistadapter layout, keeping the eight looked-up text views in a
	 * ViewHolder stored on each recycled row.
	 */
	public class MessageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		private List<XFData> returnInfoList;

		public MessageAdapter(Context context, List<XFData> lists) {
			mInflater = LayoutInflater.from(context);
			returnInfoList = lists;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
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
			// Lookups run once per new row; recycled rows take the holder from their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.xflistadapter, null);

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
				holder.AccountName = (TextView) convertView
						.findViewById(R.id.txAccountName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.BagName.setText(returnInfoList.get(position).getBagName());
			holder.ConsumeDate.setText(returnInfoList.get(position)
					.getConsumeDate());
			// Amounts become text by concatenation with an empty string.
			holder.ConsumeValue.setText(returnInfoList.get(position)
					.getConsumeValue()
					+ "");
			holder.BagValue.setText(returnInfoList.get(position).getBagValue()
					+ "");
			holder.AreaName.setText(returnInfoList.get(position).getAreaName());
			holder.TermName.setText(returnInfoList.get(position).getTermName());
			holder.MealName.setText(returnInfoList.get(position).getMealName());
			holder.AccountName.setText(returnInfoList.get(position)
					.getAccountName());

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
			public TextView AccountName;
		}
	}

}
