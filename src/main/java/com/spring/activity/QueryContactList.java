/*
 * On creation, reads the stored login account and login type from the "user_info" preferences and
 * posts them, with CardStatus "2", to the QueryContactList endpoint under App's base url. The
 * inner runnable builds the request parameters and a text response handler. On success the handler
 * turns each ContactList entry into a ContactData. No content view is set, so the screen itself
 * shows nothing.
 */
package com.spring.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.spring.httputils.RequestParams;
import com.spring.httputils.RestClient;
import com.spring.httputils.TextHttpResponseHandler;
import com.spring.model.ContactData;
import com.spring.tool.App;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryContactList extends Activity{

	/**
	 * Filled from preferences in onCreate before the request is built; a missing preference gives
	 * an empty string rather than null.
	 */
	private String username;
	private String logintype;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
		username = sp.getString("username", "");
		logintype = sp.getString("logintype", "");
		// run() is invoked directly, not through a Thread, so the request is built and handed to
		// RestClient on the calling UI thread.
		SendHttpData sendhttpdata = new SendHttpData();
		sendhttpdata.run();
	}
	
	class SendHttpData implements Runnable{
		@Override
		public void run() {
			String url = App.getInstance().url + "/QueryContactList";
			RequestParams requestparams = new RequestParams(url, "POST");
			requestparams.put("LoginAccount", username);
			requestparams.put("LoginType", logintype);
			requestparams.put("CardStatus", "2");
			TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					Log.e("TAG", "responseString---"+responseString);
					try {
						AnalysisData(responseString);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					// Failure only logs the body; nothing is parsed or shown to the user.
					Log.e("TAG", "responseString---"+responseString);
				}
			};
			try {
				RestClient.post(url, requestparams, textHttpResponseHandler);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		
		/**
		 * Expects {"ContactList":[...]}. A missing key or entry field throws
		 * JSONException, which stops the loop, and onSuccess only logs it.
		 */
		private void AnalysisData(String strResult) throws JSONException{
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jsonArray = jsonObject.getJSONArray("ContactList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				// Each entry gets a fresh ContactData built from five string fields; org.json's
				// getString also turns number or boolean values into text.
				ContactData contactData = new ContactData();
				contactData.setContactCaption(jsonObject2.getString("ContactCaption"));
				contactData.setAddr(jsonObject2.getString("Addr"));
				contactData.setLinkMan(jsonObject2.getString("LinkMan"));
				contactData.setLinkTel(jsonObject2.getString("LinkTel"));
				contactData.setLinkUrl(jsonObject2.getString("LinkUrl"));
			}
		}
	}
	
}
