/*
 * Shows the account menu, whose two rows open MyBagsInfoActivity and QueryAccountActivity, after
 * reading the saved account and login type from the "user_info" preferences. sendHttpDate posts a
 * query and hands the reply to AnalysisData along with a type number. That number picks how the
 * JSON is read: 1 for wallet balances into a ReturnBagsInfo, 2 for card details into a
 * ReturnAccountInfo.
 */
package com.spring.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.spring.gowhere.R;
import com.spring.httputils.RequestParams;
import com.spring.httputils.RestClient;
import com.spring.httputils.TextHttpResponseHandler;
import com.spring.model.ReturnAccountInfo;
import com.spring.model.ReturnBagsInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyAccountActivity extends Activity {
	RelativeLayout airorder;
	RelativeLayout airorder2;
	private String username;//用户名
	private String logintype;
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.myaccount);
        SharedPreferences userInfo = getSharedPreferences(
				"user_info", MODE_PRIVATE);
        username = userInfo.getString("username", "");
        // Both default to an empty string when no login has been saved.
        logintype = userInfo.getString("logintype", "");
        
        airorder = (RelativeLayout) findViewById(R.id.airorder);
        ImageButton imageButton = (ImageButton) findViewById(R.id.title_left_ib);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAccountActivity.this.finish();
			}
		});
		TextView textView = (TextView) findViewById(R.id.title_tv);
		textView.setText("我的账户");
		
		// Neither row passes extras to the screen it opens.
		airorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAccountActivity.this, MyBagsInfoActivity.class);
				MyAccountActivity.this.startActivity(intent);
			}
		});
		
		airorder2 = (RelativeLayout) findViewById(R.id.airorder2);
		airorder2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAccountActivity.this, QueryAccountActivity.class);
				MyAccountActivity.this.startActivity(intent);
			}
		});
	}  
	
	
	//发送查询请求
	private void sendHttpDate(String url,final int type){
		RequestParams requestparams = new RequestParams(url, "POST");
		// The request uses the fixed account and type given here, not the stored username and
		// logintype.
		requestparams.put("LoginAccount", "no1");
		requestparams.put("LoginType", "2");
		// Only a success reply is parsed; a failure is just logged.
		TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler(){
			 @Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
				 Log.e("TAG", "responseString---"+responseString);
				// A JSONException thrown by the type 1 branch lands here and is only logged.
				try {
					AnalysisData(responseString,type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				 
			 }
			 
			 @Override
			 public void onFailure(int statusCode, Header[] headers,
			 String responseString, Throwable throwable) {
				Log.e("TAG", "responseString---"+responseString);
			 }
		};
		try {
			RestClient.post(url, requestparams, textHttpResponseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	//解析数据
	private void AnalysisData(String strResult, int type) throws JSONException{
		
		if(type == 1){
			// Type 1 expects an object with a BagsMoney array of strings plus ConsumeMoney,
			// ConsumeDate, the two reserved fields and returnMsg; any missing key makes get,
			// getDouble or getString throw JSONException.
			JSONObject jo = new JSONObject(strResult);
			JSONArray jsonArray = (JSONArray)jo.get("BagsMoney");
			ReturnBagsInfo bagsinfo =new ReturnBagsInfo();//钱包
			
			List<String> listinfo = new ArrayList<String>();
			for(int i=0 ;i < jsonArray.length();i++){
		    	  listinfo.add((String) jsonArray.get(i));
		    	}
			bagsinfo.setBagsMoney(listinfo);
			bagsinfo.setConsumeMoney(jo.getDouble("ConsumeMoney"));//消费金额
			bagsinfo.setConsumeDate(jo.getString("ConsumeDate"));
			bagsinfo.setReservedField1(jo.getString("ReservedField1"));
			bagsinfo.setReservedField2(jo.getString("ReservedField2"));
			bagsinfo.setReturnMsg(jo.getString("returnMsg"));
			return;
		}
		// Type 2 reads the card fields from the parsed object and catches its own JSONException;
		// any type other than 1 or 2 does nothing.
		if(type ==2){
			JSONObject jsonObject = null;
			try {
				JSONTokener jsonParser = new JSONTokener(strResult);
				try {
					// nextValue returns whatever JSON value comes first, so the reply must start
					// with an object for this cast to hold.
					jsonObject = (JSONObject) jsonParser.nextValue();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				ReturnAccountInfo accountinfo = new ReturnAccountInfo();//账户信息实体
				accountinfo.setCardID(jsonObject.getInt("CardID"));
				accountinfo.setOpenCardDate(jsonObject.getString("OpenCardDate"));
				accountinfo.setUserNo(jsonObject.getString("UserNo"));
				accountinfo.setUserName(jsonObject.getString("UserName"));
				accountinfo.setDeptName(jsonObject.getString("DeptName"));
				accountinfo.setCardStatusName(jsonObject.getString("CardStatusName"));
				accountinfo.setCardStartDate(jsonObject.getString("CardStartDate"));
				accountinfo.setCardEndDate(jsonObject.getString("CardEndDate"));
				accountinfo.setReservedField1(jsonObject.getString("ReservedField1"));
				accountinfo.setReservedField2(jsonObject.getString("ReservedField2"));
			} catch (JSONException e) {e.printStackTrace();}
		}
		
	}
	
	
}
