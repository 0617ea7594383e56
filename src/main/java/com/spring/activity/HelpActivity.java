/*
 * Lets the user choose the server address in one of two ways, depending on which radio button is
 * checked. In the first, the user types an address and btnlogin applies it. In the second, the
 * user searches for a unit name: SendHttpDate posts the search, and AnalysisData turns the JSON
 * reply into contactList plus the parallel arrays locations and urllocations. AnalysisData then
 * sends an arg1 1 message to myHandler, which shows LocationDialog. Either path stores the chosen
 * URL in App's url, sets isLogin to 0 and starts LoginActivity.
 */
package com.spring.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.spring.adapter.LocationAdapter;
import com.spring.gowhere.R;
import com.spring.httputils.RequestParams;
import com.spring.httputils.RestClient;
import com.spring.httputils.TextHttpResponseHandler;
import com.spring.model.ContactData;
import com.spring.tool.App;
import com.spring.util.Constant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends AceActivity {
	private LinearLayout reservation_location01 ;
	private LinearLayout morelinearylayout ;
	private EditText querymycontay;
	/**
	 * A new list is built for every parsed response; MyHandler re-checks its size before opening
	 * the dialog because the message carries no data.
	 */
	public List<ContactData> contactList;
	private String queryStr;
	private String stredwebservicedaihao;
	private Button btnlogin;
	private RelativeLayout location;
	private TextView location_text;
	/**
	 * locations and urllocations are filled from contactList in the same order, so index i in one
	 * belongs to the same contact as index i in the other.
	 */
	private String[] locations;
	private String[] urllocations;
	private String location_textStr;
	RadioGroup rg;
	private Button queryselect;
	private EditText querykq;
	/**
	 * Nothing in this class changes index, so every search sends PageIndex 1.
	 */
	private int index=1;
	/**
	 * Built in onCreate with the no-argument constructor, so it delivers messages on the thread
	 * that ran onCreate.
	 */
	MyHandler myHandler;
	 Button btnupmore;
	 Button btndownmore;
String urllocation;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		// 初始化标题控件
		TextView title = (TextView) findViewById(R.id.title_tv);
		reservation_location01 = (LinearLayout) findViewById(R.id.reservation_location01);
		querymycontay=(EditText) findViewById(R.id.querymycontay);
		title.setText("服务地址设置");
		myHandler=new MyHandler();
		// 返回到上一页
		ImageButton backbtn = (ImageButton) findViewById(R.id.title_left_ib);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rg = (RadioGroup) this.findViewById(R.id.rg);
		queryselect=(Button) findViewById(R.id.queryselect);
		// The listener uses btnlogin, location and querykq, which are assigned further down. That
		// works only because the callback runs on a later check change, after onCreate has set
		// them.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 获取变更后的选中项的ID
				System.out.println(checkedId);
				// 根据ID切换输入方式的显示
				if (checkedId == R.id.male) {
					System.out.println("male");
					findViewById(R.id.reservation_location01).setVisibility(View.GONE);
					findViewById(R.id.linearlayout01).setVisibility(View.VISIBLE);
					queryselect.setVisibility(View.GONE);
					btnlogin.setVisibility(View.VISIBLE);
					location.setVisibility(View.GONE);
					querykq.setVisibility(View.VISIBLE);
				} else if (checkedId == R.id.female) {
					System.out.println("female");
					findViewById(R.id.reservation_location01).setVisibility(View.VISIBLE);
					findViewById(R.id.linearlayout01).setVisibility(View.GONE);
					queryselect.setVisibility(View.VISIBLE);
					btnlogin.setVisibility(View.GONE);
					location.setVisibility(View.GONE);
					querymycontay.setVisibility(View.VISIBLE);
				}
			}
		});
		location = (RelativeLayout) findViewById(R.id.reservation_location3);
		location_text = (TextView) findViewById(R.id.reservation_location_text);
		// The picker reads locations, which only AnalysisData fills, so it lists results only
		// after a search has succeeded.
		location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new LocationDialog(HelpActivity.this).show();
			}
		});
		btnlogin = (Button) findViewById(R.id.btnlogin);
		querykq = (EditText) findViewById(R.id.querykq);
		btnlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryStr = querykq.getText().toString();
					// Blank input does nothing. Otherwise the typed text becomes App's url exactly
					// as entered, and LoginActivity is started without finishing this screen, so
					// Back returns here.
					if ((queryStr != null) && !queryStr.equals("")) {
						App.getInstance().url = queryStr;
						Toast.makeText(HelpActivity.this, "服务器地址设置成功请重新登录", 2).show();
						App.getInstance().isLogin = 0;
						Intent intent = new Intent(HelpActivity.this, LoginActivity.class);
						startActivity(intent);
					}
			}
		});
		queryselect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stredwebservicedaihao = querymycontay.getText().toString();
				{
					// A blank search sends no request.
					if ((stredwebservicedaihao != null) && !"".equals(stredwebservicedaihao)) {
						SendHttpDate(stredwebservicedaihao);
					}
				}
			}
		});

	}

	/**
	 * 发送请求,查询服务单位列表
	 */
	private void SendHttpDate(String stredwebservicedaihao) {
		// Posts to the fixed Constant.URL_CONTACTLIST, not App's current url, so a search works
		// before any server has been chosen.
		String url = Constant.URL_CONTACTLIST;
		RequestParams params = new RequestParams(url, "POST");
		// 设置数据到POST
		params.put("ContactCaption", stredwebservicedaihao);
		params.put("PageIndex", index+"");
		TextHttpResponseHandler handler = new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.e("TAG", "responseString---" + responseString);
				// An empty body is ignored, and onFailure only logs, so in both cases the user
				// sees no message.
				if ((responseString != null) && (!"".equals(responseString))) {
					AnalysisData(responseString);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.e("TAG", "responseString---" + responseString);
			}
		};
		try {
			RestClient.post(url, params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects {"ContactList":[...]} with all six string keys in every item. A missing key throws,
	 * the outer catch logs it, and no message is sent. For two items, both arrays get length 2 and
	 * myHandler receives one arg1 1 message.
	 */
	private void AnalysisData(String strResult) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(strResult);
		} catch (JSONException e1) {
			e1.printStackTrace();
			// Invalid JSON stops here and leaves the previous contactList and arrays untouched.
			return;
		}
		try {
			JSONArray jsonarray = jsonObject.getJSONArray("ContactList");
			contactList = new ArrayList<ContactData>();
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject json = jsonarray.getJSONObject(i);
				ContactData contactData = new ContactData();
				contactData.setContactCaption(json.getString("ContactCaption"));
				contactData.setAddr(json.getString("Addr"));
				contactData.setLinkMan(json.getString("LinkMan"));
				contactData.setLinkTel(json.getString("LinkTel"));
				contactData.setLinkUrl(json.getString("LinkUrl"));
				contactData.setWebSrvUrl(json.getString("WebSrvUrl"));
				Log.e("sdfsdf", "abcxxq---+"+App.getInstance().url);
				contactList.add(contactData);
			}
			locations = new String[contactList.size()];
			urllocations = new String[contactList.size()];
			for (int i = 0; i < contactList.size(); i++) {
				locations[i] = contactList.get(i).getContactCaption();
				urllocations[i] = contactList.get(i).getWebSrvUrl();
			}
			// An empty ContactList array leaves both arrays at length 0 and shows the no-data
			// toast instead of opening the picker.
			if ((contactList != null) && (contactList.size() > 0) ) {
            	// The dialog is opened through myHandler, so it is shown on the handler's thread
            	// rather than inside the HTTP callback.
            	Message msg = new Message();
            	msg.arg1=1;
                myHandler.sendMessage(msg);
            }else {
            	 Toast.makeText(HelpActivity.this, "没有查询到相关数据", 2).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An inner class, so it can read the activity's arrays and update location_text and App's url
	 * directly.
	 */
	public class LocationDialog extends Dialog {
		public LocationDialog(Context context) {
			super(context, R.style.myDialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.indicatorsdialog);
			DisplayMetrics dm = new DisplayMetrics();
			Window dialogWindow = this.getWindow();
			dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int wid = dm.widthPixels;
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The dialog spans the screen minus a margin: on a 1080-pixel-wide screen where dip2px
			// returns 90 for 30, the width becomes 990.
			lp.width = wid - dip2px(getContext(), 30);
			dialogWindow.setAttributes(lp);
			ListView listview = (ListView) this.findViewById(R.id.indicators_list);
			LocationAdapter adapter = new LocationAdapter(HelpActivity.this, "0");
			adapter.setLocation(locations);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position picks the same index from both parallel arrays, so the caption
					// shown and the URL stored come from the same contact.
					location_text.setText(locations[position]);
					location_textStr=locations[position];
					urllocation = urllocations[position];
					App.getInstance().url = urllocation;
					Log.i("sdfsd", "xxxabcurl---"+urllocation);
					LocationDialog.this.dismiss();
					Toast.makeText(HelpActivity.this, "服务器地址设置成功请登录", 2).show();
					 // Same reset as the manual path: the next screen is LoginActivity with
					 // isLogin 0.
					 App.getInstance().isLogin = 0;
					 Intent intent = new Intent(HelpActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			});
		}

	}
	
	/**
	 * Acts only on arg1 1; any other message is just logged.
	 */
	class MyHandler extends Handler {
		public MyHandler() {

		}

		public MyHandler(Looper looper) {
			super(looper);

		}

		@Override
		public void handleMessage(Message msg) {
			Log.d("MyHandler", "handleMessage......");
			super.handleMessage(msg);
			// 此处可以更新UI
			switch (msg.arg1) {
			case 1:
				
				// Hides the input fields and shows the location row, so after closing the dialog
				// the user can reopen it from that row.
				if ((contactList != null) && (contactList.size() > 0) ) {
                	location.setVisibility(View.VISIBLE);
                	btnlogin.setVisibility(View.GONE);
                	querymycontay.setVisibility(View.GONE);
                	querykq.setVisibility(View.GONE);
					LocationDialog dialog = new LocationDialog(HelpActivity.this);
					dialog.show();
                }
				break;
			}
		}

	}
}
