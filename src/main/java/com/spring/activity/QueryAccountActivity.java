/*
 * Fetches the saved account's card details and fills a fixed set of text views with them. In
 * onCreate, the login type from the user_info preferences picks the caption for the account field.
 * When Constant.isConnect reports a connection, a POST carrying the account and login type goes to
 * QueryAccountInfo under App's base url. A successful reply is parsed into accountinfo, and a
 * message with arg1 = 1 makes MyHandler copy its fields into the views, so accountinfo is the
 * state shared between the parser and the handler.
 */
package com.spring.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.spring.gowhere.R;
import com.spring.httputils.RequestParams;
import com.spring.httputils.RestClient;
import com.spring.httputils.TextHttpResponseHandler;
import com.spring.model.ReturnAccountInfo;
import com.spring.tool.App;
import com.spring.util.Constant;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QueryAccountActivity extends Activity {

	ReturnAccountInfo accountinfo = null;
	String username = null;
	String logintype = null;
	String location_textStr;
	MyHandler myHandler;

	private TextView txname;
	private TextView txUserNo;
	private TextView txUserName;
	private TextView txOpenCardDate;
	private TextView txDeptName;
	private TextView txCardStatusName;
	private TextView txCardID;
	private TextView txCardStartDate;
	private TextView txCardEndDate;
	private TextView txaccounttype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.queryaccount);

		txaccounttype = (TextView) findViewById(R.id.txaccounttype);
		txname = (TextView) findViewById(R.id.txname);
		txUserNo = (TextView) findViewById(R.id.txUserNo);
		txUserName = (TextView) findViewById(R.id.txUserName);
		txOpenCardDate = (TextView) findViewById(R.id.CardStartDate);
		txDeptName = (TextView) findViewById(R.id.txDeptName);
		txCardStatusName = (TextView) findViewById(R.id.txCardStatusName);
		txCardID = (TextView) findViewById(R.id.txCardID);
		txCardStartDate = (TextView) findViewById(R.id.txCardStartDate);
		txCardEndDate = (TextView) findViewById(R.id.txCardEndDate);

		// 获取持久化数据（帐号）
		SharedPreferences u_info = getSharedPreferences("user_info",
				MODE_PRIVATE);
		username = u_info.getString("username", "");
		logintype = u_info.getString("logintype", "");

		// Only "1", "2" and "3" set a caption. Any other value, such as the empty default, leaves
		// location_textStr null, and that null is what txaccounttype later receives.
		if (null != logintype) {
			if (logintype.equals("1")) {
				location_textStr = "身份证号";
			} else if (logintype.equals("2")) {
				location_textStr = "学号";
			} else if (logintype.equals("3")) {
				location_textStr = "邮箱地址";
			}
		}

		// 设置返回按钮Back
		ImageButton backbutton = (ImageButton) findViewById(R.id.title_left_ib);

		// 返回按钮事件
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回到父Activity
				finish();
			}
		});
		TextView textView = (TextView) findViewById(R.id.title_tv);
		textView.setText("我的账户");

		// Created before the request so it exists when the reply arrives. Built on the main
		// thread, it runs handleMessage there.
		myHandler = new MyHandler();
		String url = App.getInstance().url
				+ "/QueryAccountInfo";

		// Without a connection no request is made, and the views are left as the layout set them.
		boolean islianwang = new Constant().isConnect(QueryAccountActivity.this);
		if (islianwang) {
			sendHttpDate(url);
		}
	}

	/**
	 * 发送HTTP请求
	 * 
	 * @param url
	 */
	private void sendHttpDate(String url) {
		RequestParams requestparams = new RequestParams(url, "POST");

		// No page number is sent because the reply holds a single account record.
		requestparams.put("LoginAccount", username);
		requestparams.put("LoginType", logintype);

		TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,	String responseString) {
				Log.e("TAG", "responseString---" + responseString);
				

				// AnalysisData declares JSONException, so the callback has to catch it, though its
				// own handlers catch the parse errors first.
				try {
					AnalysisData(responseString);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,	String responseString, Throwable throwable) {
				// Failures are only logged, and no message reaches MyHandler.
				Log.e("TAG", "responseString---" + responseString);
			}
		};
		try {
			RestClient.post(url, requestparams, textHttpResponseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过Json解析获取的数据
	 * 
	 * @param strResult
	 */
	private void AnalysisData(String strResult) throws JSONException {

		// 解析Json,取值
		JSONTokener jsonParser = new JSONTokener(strResult);
		JSONObject jsonObject = null;
		try {
			jsonObject = (JSONObject) jsonParser.nextValue();
		} catch (JSONException | ClassCastException e1) {
			// Not a JSON object (an error page, say): nothing to show.
			e1.printStackTrace();
			return;
		}
		try {
			// accountinfo is replaced before any field is read. A missing key therefore leaves a
			// partly filled object but sends no message, so the views keep what they last showed.
			accountinfo = new ReturnAccountInfo();
			// Read with getInt, which throws if the value cannot be taken as an int. The handler
			// later turns it back into text with "" + accountinfo.getCardID().
			accountinfo.setCardID(jsonObject.getInt("CardID"));
			accountinfo.setOpenCardDate(jsonObject.getString("OpenCardDate"));
			accountinfo.setUserNo(jsonObject.getString("UserNo"));
			accountinfo.setUserName(jsonObject.getString("UserName"));
			accountinfo.setDeptName(jsonObject.getString("DeptName"));
			accountinfo.setCardStatusName(jsonObject
					.getString("CardStatusName"));
			accountinfo.setCardStartDate(jsonObject.getString("CardStartDate"));
			accountinfo.setCardEndDate(jsonObject.getString("CardEndDate"));
			accountinfo.setReservedField1(jsonObject
					.getString("ReservedField1"));
			accountinfo.setReservedField2(jsonObject
					.getString("ReservedField2"));

			Message msg = new Message();
			msg.arg1 = 1;
			// The view updates run in handleMessage on the handler's thread rather than inside the
			// response callback.
			myHandler.sendMessage(msg);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	class MyHandler extends Handler {

		public MyHandler() {

		}

		public MyHandler(Looper l) {
			super(l);
		}

		@Override
		public void handleMessage(Message msg) {
			Log.d("MyHandler", "handleMessage......");
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 1:
				if (null != accountinfo) {
					txaccounttype.setText(location_textStr);
					// txname shows the saved account name from preferences, not a value from the
					// reply.
					txname.setText(username);
					txUserNo.setText(accountinfo.getUserNo());
					txUserName.setText(accountinfo.getUserName());
					txCardID.setText("" + accountinfo.getCardID());
					txOpenCardDate.setText(accountinfo.getOpenCardDate());
					txDeptName.setText(accountinfo.getDeptName());
					txCardStatusName.setText(accountinfo
							.getCardStatusName());
					txCardStartDate.setText(accountinfo.getCardStartDate());
					txCardEndDate.setText(accountinfo.getCardEndDate());
					// This break skips the toast below whenever accountinfo is set.
					break;
				}
				Toast.makeText(QueryAccountActivity.this, "没有查询到相关数据",
						2).show();
				break;
			default:
				break;
			}
		}
	}
}
