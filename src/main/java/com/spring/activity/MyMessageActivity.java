/*
 * Shows the saved account's messages in a list, one page at a time. The account name and login
 * type stored in the user_info preferences are sent, with the page number, to QueryMyInfoList
 * under App's base url. The first page is requested in onCreate, and the paging buttons change
 * index and request again. The reply is parsed into InfoData items, which are wrapped in a
 * ReturnInfoList and bound to the list through com.spring.adapter.MessageAdapter.
 */
package com.spring.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.spring.adapter.MessageAdapter;
import com.spring.gowhere.R;
import com.spring.httputils.RequestParams;
import com.spring.httputils.RestClient;
import com.spring.httputils.TextHttpResponseHandler;
import com.spring.model.InfoData;
import com.spring.model.ReturnInfoList;
import com.spring.tool.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyMessageActivity extends Activity {

	String username = null;
	String logintype = null;
	
	Button btnupmore;
 	Button btndownmore;
 	private LinearLayout morelinearylayout;
 	private int index = 1;
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav);
		

		// 获取持久化数据（帐号）
		SharedPreferences u_info = getSharedPreferences("user_info", MODE_PRIVATE);
		// Both default to an empty string when nothing has been saved, and the request is still
		// sent with those values.
		username = u_info.getString("username", "");
		logintype = u_info.getString("logintype", "");
		 morelinearylayout = (LinearLayout) findViewById (R.id.morelinearylayout);
		 btnupmore = (Button) findViewById (R.id.btnupmore);
 		 btndownmore = (Button) findViewById (R.id.btndownmore);
		

		// run() is called directly rather than on a new thread, so the first request is built on
		// the calling thread during onCreate, before the paging listeners are set.
		SendHttpData  sendhttpdata = new SendHttpData();
		sendhttpdata.run();
		
		
		//向上翻页事件
				btnupmore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// index stays at least 1, so from page 1 the up button requests page 1
						// again.
						if (index > 1) {
							index = index - 1;
						}
						SendHttpData  sendhttpdata = new SendHttpData();
						sendhttpdata.run();
					}
				});

				// 向下翻页事件
				btndownmore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						index = index + 1;
						SendHttpData  sendhttpdata = new SendHttpData();
						sendhttpdata.run();
					}
				});

	}
	/**
	 * A fresh instance is used for each request. It reads username, logintype and index from the
	 * activity at the moment run() is called, so a page change made just before is included.
	 */
	class SendHttpData  implements Runnable {

		@Override
		public void run() {
			String url = App.getInstance().url
					+ "/QueryMyInfoList";

			RequestParams requestparams = new RequestParams(url, "POST");
			requestparams.put("LoginAccount", username);
			requestparams.put("LoginType", logintype);
			requestparams.put("PageIndex", Integer.valueOf(index));

			TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,	String responseString) {
					Log.e("TAG", "responseString---" + responseString);
					AnalysisData(responseString);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,	String responseString, Throwable throwable) {
					Log.e("TAG", "responseString---" + responseString);
					// Failure bodies go through the same parser, so any body holding an InfoList
					// is shown whichever callback delivers it.
					AnalysisData(responseString);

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
		private void AnalysisData(String strResult) {
			// The tokener is built first, but nextValue is only called when strResult is non-null.
			JSONTokener jsonParser = new JSONTokener(strResult);

			JSONObject jsonObject = null;

			if (null != strResult) {
				try {
					// nextValue can also yield an array, string or number. The cast turns those
					// into ClassCastException, which is caught with the parse errors.
					jsonObject = (JSONObject) jsonParser.nextValue();
				} catch (JSONException | ClassCastException e1) {
					e1.printStackTrace();
				}
			}
			// A failed request without a body, or a body that is not a JSON object, shows nothing.
			if (jsonObject == null) {
				return;
			}

			try {
				// Throws if InfoList is missing or is not an array; the catch below then leaves
				// the current page on screen.
				JSONArray jsonArray = jsonObject.getJSONArray("InfoList");

				ReturnInfoList message = new ReturnInfoList();
				List<InfoData> lists = new ArrayList<InfoData>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);

					InfoData infodata = new InfoData();
					// Each field is read with getString, so one entry missing a key throws and the
					// whole page is dropped.
					infodata.setInfoCaption(jsonObject2.getString("InfoCaption"));
					infodata.setInfoContent(jsonObject2.getString("InfoContent"));
					infodata.setInfoSource(jsonObject2.getString("InfoSource"));
					infodata.setInfoDate(jsonObject2.getString("InfoDate"));
					infodata.setInfoFlag(jsonObject2.getString("InfoFlag"));
					infodata.setReservedField1(jsonObject2
							.getString("ReservedField1"));
					infodata.setReservedField2(jsonObject2
							.getString("ReservedField2"));

					lists.add(infodata);
				}

				// returnMsg is read only when the page has items, and its absence throws before
				// the list is updated.
				if(null!=lists&&lists.size()>0){
					message.setInfoList(lists);
					message.setReturnMsg(jsonObject.getString("returnMsg"));
					// The ListView is looked up on each response, and a new adapter replaces
					// whatever page was shown before.
					ListView mymessagelist = (ListView) findViewById(R.id.mymessagelist);
					mymessagelist.setAdapter(new MessageAdapter(MyMessageActivity.this, message));
					mymessagelist.setVisibility(View.VISIBLE);
					morelinearylayout.setVisibility(View.VISIBLE);
				}else {
					Toast.makeText(MyMessageActivity.this, "没有查询到相关数据", 2).show();
					return;
				}
			

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
