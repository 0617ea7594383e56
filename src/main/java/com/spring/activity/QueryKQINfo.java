/*
 * Shows a date query form whose mode comes from the "name" extra, which is also the screen title.
 * When the title is the one QueryKQInfoActivity passes from its first row, only one date field
 * shows, and a button press posts the account, login type and typed Date to the QueryKQInfo
 * endpoint. The reply is parsed. An empty returnMsg builds a ReturnKQResult and opens
 * KQInfoActivity; any other message is shown as a toast. onCreate, the click listener, run and
 * AnalysisData all compare title against that same string, so the caller's extra must match it
 * exactly.
 */
package com.spring.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.spring.gowhere.R;
import com.spring.httputils.RequestParams;
import com.spring.httputils.RestClient;
import com.spring.httputils.TextHttpResponseHandler;
import com.spring.model.ReturnKQResult;
import com.spring.tool.App;
import com.spring.util.Constant;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryKQINfo extends Activity {

	/**
	 * Its text becomes the Date parameter; it is read again on each press and in run, so later
	 * edits are used.
	 */
	private EditText querykq;
	private EditText querykqendtime;
	private Button btnquery;
	private String strquerykq;
	private String strquerykqendtime;
	/**
	 * Taken from the "name" extra; every mode branch below compares it by exact string equality.
	 */
	private String title;
	private String username;
	private String logintype;
	/**
	 * Today's date, read once in onCreate; Calendar.MONTH is zero-based.
	 */
	int year, month, day;
	String starttime, endtime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.querysf);
		
		Bundle mBundle = getIntent().getExtras();  
		// The launching intent must carry extras, because mBundle is used without a null check.
		title = mBundle.getString("name");
		SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
		username = sp.getString("username", "");
		logintype = sp.getString("logintype", "");
		querykq = (EditText) findViewById(R.id.querykq);
		querykqendtime = (EditText) findViewById(R.id.querykqendtime);
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		String strmonth, strmonth2, strday;
		// Example: in the tenth month Calendar gives month 9, so strmonth is "09" and strmonth2 is
		// "10"; day 5 becomes "05".
		if (month < 10) {
			strmonth = "0" + month;
		} else {
			strmonth = month + "";
		}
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
		// With those values starttime ends in "-09-05" and endtime in "-10-05".
		starttime = year + "-" + strmonth + "-" + strday;
		endtime = year + "-" + strmonth2 + "-" + strday;
		ImageButton back = (ImageButton) findViewById(R.id.title_left_ib);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tname = (TextView)findViewById(R.id.title_tv);
		tname.setText(title);
		// A title that matches neither string leaves both fields as the layout defines them.
		if(title != null && title.equals("考勤记录查询")){
			querykqendtime.setVisibility(View.GONE);
		}else if(title != null && title.equals("进出门记录查询")){
			querykqendtime.setVisibility(View.VISIBLE);
			querykq.setHint("请输入开始日期(格式如：2014-07-01)");
		}
		strquerykq = querykq.getText().toString();
		btnquery = (Button) findViewById(R.id.btnlogin);
		// Connectivity is checked on each press, so the button works once the connection is back.
			btnquery.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					strquerykq = querykq.getText().toString();
					// Empty input stops here with a toast, and no request is sent.
					if (strquerykq == null || "".equals(strquerykq)){
						Toast.makeText(QueryKQINfo.this, "请输入考勤月份", 2).show();
					}else if (new Constant().isConnect(QueryKQINfo.this)) {
						// Only the first-row title sends a request; for any other title a press
						// does nothing after the checks.
						if (title != null && title.equals("考勤记录查询")) {
							querykqendtime.setVisibility(View.GONE);
							String url = App.getInstance().url + "/QueryKQInfo";
							SendHttpData sendhttpdata = new SendHttpData(url,"1");
							sendhttpdata.run();
						}
					}
					
				}
			});
		
		
	}
	
	class SendHttpData implements Runnable {
		/**
		 * Full endpoint, built by the click listener from App's base url.
		 */
		String url;
		String type;
		SendHttpData(String url, String type) {
			this.url = url;
			this.type = type;
		}

		@Override
		public void run() {
			RequestParams requestparams = new RequestParams(url, "POST");
			requestparams.put("LoginAccount", username);
			requestparams.put("LoginType", logintype);
			// Date is added only in the first-row mode; otherwise the request carries just the
			// account and login type.
			if (title != null && title.equals("考勤记录查询")) {
				strquerykq = querykq.getText().toString();
				Log.e("dfdf", "xxq---"+strquerykq);
				requestparams.put("Date", strquerykq);
			}
			TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					Log.e("TAG", "responseString---" + responseString);
					if(responseString != null && !"".equals(responseString)){
						AnalysisData(responseString);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					Log.e("TAG", "responseString---" + responseString);
					// A failure with a non-empty body is parsed just like a success, so a server
					// error message can still reach the user as a toast.
					if(responseString != null && !"".equals(responseString)){
						AnalysisData(responseString);
					}
				}
			};
			try {
				RestClient.post(url, requestparams, textHttpResponseHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * A body that is not JSON is only printed, which leaves jsonObject null and skips all
		 * handling without a message.
		 */
		private void AnalysisData(String strResult) {
			String returnMsg = null;
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(strResult);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				if (title != null && title.equals("考勤记录查询")) {
					if(jsonObject != null){
						// A missing returnMsg throws here and jumps to the catch below, where
						// returnMsg is still null.
						returnMsg = jsonObject.getString("returnMsg");
						// an empty returnMsg means the query succeeded
						if(returnMsg != null && "".equals(returnMsg)){
							ReturnKQResult kqresult = new ReturnKQResult();
							kqresult.setYearMonth(jsonObject.getString("YearMonth"));
							// Day totals are read as doubles and counts as ints; org.json's getInt
							// truncates a fractional value, so 2.5 becomes 2. Any missing field
							// throws, and no activity is started.
							kqresult.setNeedWorkDays(jsonObject.getDouble("NeedWorkDays"));
							kqresult.setWorkDays(jsonObject.getDouble("WorkDays"));
							kqresult.setAbsentDays(jsonObject.getDouble("AbsentDays"));
							kqresult.setLateCount(jsonObject.getInt("LateCount"));
							kqresult.setLateMins(jsonObject.getInt("LateMins"));
							kqresult.setEarlyCount(jsonObject.getInt("EarlyCount"));
							kqresult.setEarlyMins(jsonObject.getInt("EarlyMins"));
							kqresult.setLeaveDays(jsonObject.getInt("LeaveDays"));
							kqresult.setOtherAbsentDays(jsonObject.getInt("OtherAbsentDays"));
							
							Intent intent = new Intent(QueryKQINfo.this,
									KQInfoActivity.class);
							Bundle bundle = new Bundle();
							// Passed as a Serializable under "kqinfo", so ReturnKQResult must
							// implement Serializable.
							bundle.putSerializable("kqinfo", kqresult);
							intent.putExtras(bundle);
							startActivity(intent);
						}else{
							Toast.makeText(QueryKQINfo.this, returnMsg, 2).show();
						}
					}
				} 
			}catch (JSONException e) {
				e.printStackTrace();
				// returnMsg holds the server text only if the failure came after reading it;
				// otherwise it is null.
				Toast.makeText(QueryKQINfo.this, returnMsg, 2).show();
			}
		
		}
	}
}
