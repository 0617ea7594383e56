/*
 * Lists the user's wallets with their balances. onCreate reads the saved account and login type
 * from "user_info" and, when a connection exists, calls SendHttpData.run directly, which posts
 * them to the QueryBagsInfo endpoint. The reply's BagsMoney and BagsName arrays are filtered
 * together to drop wallets whose balance is "0", and the result is stored in a ReturnBagsInfo.
 * MessageAdapter shows one row per remaining wallet, and the adapter is set from the response
 * callback.
 */
package com.spring.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.spring.gowhere.R;
import com.spring.httputils.RequestParams;
import com.spring.httputils.RestClient;
import com.spring.httputils.TextHttpResponseHandler;
import com.spring.model.ReturnBagsInfo;
import com.spring.tool.App;
import com.spring.util.Constant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBagsInfoActivity extends Activity {
	/**
	 * Balances left after filtering; the adapter uses this list for its row count.
	 */
	List<String> listinfo;
	ReturnBagsInfo bagsinfo = null;
	private ListView mybaglistview;
	private String username;// 用户名
	private String logintype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybagsinfo);

		mybaglistview = (ListView) findViewById(R.id.mybagslistview);
		SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		username = userInfo.getString("username", "");// 获取用户
		logintype = userInfo.getString("logintype", "");
		ImageButton imageButton = (ImageButton) findViewById(R.id.title_left_ib);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyBagsInfoActivity.this.finish();
			}
		});
		TextView textView = (TextView) findViewById(R.id.title_tv);
		textView.setText("我的钱包");

		Constant constant = new Constant();
		boolean islianwang = constant.isConnect(MyBagsInfoActivity.this);
		if (islianwang) {
			SendHttpData sendhttpData = new SendHttpData();
			// run is called directly, so it executes on the thread running onCreate rather than on
			// a new thread.
			sendhttpData.run();

		}

	}

	class SendHttpData implements Runnable {

		@Override
		public void run() {
			String url = App.getInstance().url + "/QueryBagsInfo";
			RequestParams requestparams = new RequestParams(url, "POST");
			requestparams.put("LoginAccount", username);
			requestparams.put("LoginType", logintype);
			TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					Log.e("TAG", "responseString---" + responseString);
					// An empty or null body is skipped; a body that is not valid JSON or lacks a
					// key throws and is only logged, leaving the list without rows.
					if (responseString != null && !"".equals(responseString)) {
						try {
							AnalysisData(responseString);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					// A failed request is only logged; no message is shown.
					Log.e("TAG", "responseString---" + responseString);
				}
			};
			try {
				RestClient.post(url, requestparams, textHttpResponseHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void AnalysisData(String strResult) throws JSONException {

			JSONObject jo = new JSONObject(strResult);
			JSONArray jsonArray = (JSONArray) jo.get("BagsMoney");
			bagsinfo = new ReturnBagsInfo();
			listinfo = new ArrayList<String>();
			// Skips entries equal to the string "0": BagsMoney ["12.5","0","3"] becomes
			// ["12.5","3"].
			for (int i = 0; i < jsonArray.length(); i++) {
				if (jsonArray.get(i) != null
						&& !jsonArray.get(i).equals("0")) {
					listinfo.add((String) jsonArray.get(i));
				}
			}
			bagsinfo.setBagsMoney(listinfo);
			
			JSONArray jsonArrays = (JSONArray) jo.get("BagsName");
			List<String> listinfo2 = new ArrayList<String>();
			// jsonArray is indexed by BagsName positions, so BagsName must not be longer than
			// BagsMoney, or get throws JSONException; with names ["Cash","Aid","Card"] and the
			// balances above, ["Cash","Card"] is kept.
			for (int i = 0; i < jsonArrays.length(); i++) {
				// A wallet whose balance was left out above is left out here too, so names and
				// balances stay paired by position.
				if (!jsonArray.get(i).equals("0")) {
					listinfo2.add((String) jsonArrays.get(i));
				}
			}
			
			bagsinfo.setBagsName(listinfo2);
			bagsinfo.setConsumeMoney(jo.getDouble("ConsumeMoney"));
			bagsinfo.setConsumeDate(jo.getString("ConsumeDate"));
			bagsinfo.setReservedField1(jo.getString("ReservedField1"));
			bagsinfo.setReservedField2(jo.getString("ReservedField2"));
			bagsinfo.setReturnMsg(jo.getString("returnMsg"));
			// Rows are shown only if some wallet survived filtering; otherwise the user gets a
			// toast.
			if (listinfo != null && listinfo.size() > 0) {
				MessageAdapter messageAdapter = new MessageAdapter(
						MyBagsInfoActivity.this, listinfo, bagsinfo);
				mybaglistview.setAdapter(messageAdapter);
			} else {
				Toast.makeText(MyBagsInfoActivity.this, "没有查询到相关数据",
						2).show();
			}

		}
	}

	/**
	 * Takes its row count from the list it is given, but reads each row's name and balance from
	 * bagsinfo by position, so both of bagsinfo's lists must have at least that many entries.
	 */
	public class MessageAdapter extends BaseAdapter {
		private List<String> returnInfoList;
		private LayoutInflater mInflater;
		ReturnBagsInfo bagsinfo;

		public MessageAdapter(Context context, List<String> lists,ReturnBagsInfo bagsinfo) {
			this.mInflater = LayoutInflater.from(context);
			this.returnInfoList = lists;
			this.bagsinfo = bagsinfo;
		}

		@Override
		public int getCount() {
			return returnInfoList != null ? returnInfoList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself and getItemId is always 0, so neither identifies
			// a wallet.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view is inflated only when none is recycled; its two TextViews are cached
			// in the tag so reused rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.mybgasinfoadapter,
						null);
				holder.txConsumeMoney = (TextView) convertView
						.findViewById(R.id.txConsumeMoney);
				holder.txorder = (TextView) convertView
						.findViewById(R.id.txorder);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			Log.e("SDFS", "xxq---"+bagsinfo.getBagsMoney().get(position).toString());
			holder.txorder.setText(bagsinfo.getBagsName().get(position).toString());
			holder.txConsumeMoney.setText(bagsinfo.getBagsMoney().get(position).toString());
			return convertView;
		}

		public class ViewHolder {
			public TextView txConsumeMoney;
			public TextView txorder;
		}
	}

}
