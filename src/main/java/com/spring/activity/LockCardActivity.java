/*
 * Posts the stored username and logintype, with CardStatus 2, to App's url plus /LockCard as soon
 * as the activity is created. It has no layout of its own. An empty returnMsg counts as success: a
 * toast appears and MainActivity starts. A non-empty returnMsg shows only a generic failure toast,
 * never the server's text, and no navigation happens. A transport error or a body that is not JSON
 * gives the same failure toast.
 */
package com.spring.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.spring.gowhere.MainActivity;
import com.spring.httputils.RequestParams;
import com.spring.httputils.RestClient;
import com.spring.httputils.TextHttpResponseHandler;
import com.spring.tool.App;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自助挂失
 */
public class LockCardActivity extends Activity {
	private String username,logintype;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		// Read before run(), which builds the request body from these fields.
		username = userInfo.getString("username", "");
		logintype = userInfo.getString("logintype", "");
		SendHttpData sendhttpdata = new SendHttpData();
		// Called directly rather than through a Thread, so the request is set up synchronously
		// inside onCreate.
		sendhttpdata.run();
	}
	class SendHttpData implements Runnable {
		@Override
		public void run() {
			String url = App.getInstance().url + "/LockCard";
			RequestParams params = new RequestParams(url, "POST");
			// 设置数据到POST
			params.put("LoginAccount", username);
			params.put("LoginType", logintype);
			// Status 2 here, versus 1 in LockCard2Activity.
			params.put("CardStatus", "2");
			TextHttpResponseHandler handler = new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					Log.e("TAG", "responseString---" + responseString);
					try {
						AnalysisData(responseString);
					} catch (JSONException e1) {
						e1.printStackTrace();
						// Reached only when the body cannot be parsed as JSON; a missing returnMsg
						// key is caught inside AnalysisData and only logged.
						Toast.makeText(LockCardActivity.this, "自助挂失失败", 2).show();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					Log.e("TAG", "responseString---" + responseString);
					Toast.makeText(LockCardActivity.this, "自助挂失失败", 2).show();
				}
			};
			try {
				RestClient.post(url, params, handler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private void AnalysisData(String strResult) throws JSONException {
			JSONObject object = new JSONObject(strResult);
			try {
				String returnMsg = object.getString("returnMsg");
				if ((returnMsg != null) && !"".equals(returnMsg)) {
					// The server's returnMsg text is not displayed, and no navigation follows, so
					// the user stays on this screen.
					Toast.makeText(LockCardActivity.this, "自助挂失失败", 2).show();
				}  else  {
					Toast.makeText(LockCardActivity.this, "自助挂失成功", 2).show();
					// Only the success branch navigates to MainActivity.
					Intent intent = new Intent(LockCardActivity.this, MainActivity.class);
					startActivity(intent);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
