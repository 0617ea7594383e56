/*
 * Lets the user search contact entries by caption and shows the results one page at a time in a
 * list. A tap on the query button sends the entered text and the current page number to
 * Constant.URL_CONTACTLIST. The response text is parsed into ContactData entries stored in
 * contactList. A message with arg1 = 1 then tells MyHandler to hide the query controls, show the
 * list and paging bar, and bind a new MessageAdapter. The paging buttons only change index and
 * resend the last query text, so index and stredwebservicedaihao are the state shared across
 * requests.
 */
package com.spring.activity;

import android.app.Activity;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.spring.gowhere.R;
import com.spring.httputils.RequestParams;
import com.spring.httputils.RestClient;
import com.spring.httputils.TextHttpResponseHandler;
import com.spring.model.ContactData;
import com.spring.model.ReturnAccountInfo;
import com.spring.tool.App;
import com.spring.util.Constant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyContactDataActivity extends Activity {
	private LinearLayout linearLayoutorder;
	private ListView xflistview;
	Button btnupmore;
 	Button btndownmore;
 	private LinearLayout morelinearylayout;
 	

	ReturnAccountInfo accountinfo = null;
	String username = null;
	String logintype = null;
	String location_textStr;
	private Button btnlogin;
	MyHandler myHandler;

	private EditText querykq;
	private RelativeLayout reservation_location;
	private RelativeLayout reservation_location01;
	private String stredwebservicedaihao;

	/**
	 * Replaced by a fresh list on each parsed response and passed by reference to the adapter that
	 * MyHandler builds.
	 */
	public List<ContactData> contactList;
	
	private TextView txContactCaption;
	private TextView txAddr;
	private TextView txLinkMan;
	private TextView txLinkTel;
	private TextView txLinkUrl;
	private TextView WebSrvUrl;
	
	/**
	 * One-based page number sent as PageIndex. The query button does not reset it, so a new search
	 * made after paging asks for the current page rather than page 1.
	 */
	private int index = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycontact);

		TextView textView = (TextView) findViewById(R.id.title_tv);
		btnlogin = (Button) findViewById(R.id.btnlogin);
		 querykq = (EditText) findViewById(R.id.querykq);
		 reservation_location = (RelativeLayout) findViewById(R.id.reservation_location);
		 morelinearylayout = (LinearLayout) findViewById (R.id.morelinearylayout);
		 xflistview = (ListView) findViewById (R.id.xflistview);
		
 		 btnupmore = (Button) findViewById (R.id.btnupmore);
 		 btndownmore = (Button) findViewById (R.id.btndownmore);
		 
		 textView.setText("一卡通网点查询");
		
		 // Built in onCreate on the main thread, so the no-argument constructor binds it to that
		 // thread's Looper and handleMessage runs there.
		 myHandler = new MyHandler();
		ImageButton backbutton = (ImageButton) findViewById(R.id.title_left_ib);
		
		// 返回按钮事件
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回到父Activity
				finish();
			}
		});
		// 查询按钮事件
		btnlogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				stredwebservicedaihao = querykq.getText().toString();
				// An empty field gives an empty string, so no request is sent. The empty text is
				// still stored, and the paging buttons send it.
				if (stredwebservicedaihao!=null&&!"".equals(stredwebservicedaihao)) {
					SendHttpDate(stredwebservicedaihao);
				}

			}
		});
		//向上翻页事件
		btnupmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page number never drops below 1. At index 1 the up button requests page 1
				// again, and from index 3 it requests page 2.
				if (index > 1) {
					index = index - 1;
				}
				SendHttpDate(stredwebservicedaihao);
			}
		});

		// 向下翻页事件
		btndownmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No upper bound is kept here. From index 2 the next request carries PageIndex
				// "3", and if the server returns an empty ContactList, AnalysisData shows the
				// toast and the current list stays.
				index = index + 1;
				SendHttpDate(stredwebservicedaihao);
			}
		});
		
		}
	
	/**
	 * 发送HTTP请求
	 * 
	 * @param stredwebservicedaihao
	 */
	private void SendHttpDate( String stredwebservicedaihao){
		String url = Constant.URL_CONTACTLIST;
		
		RequestParams requestparams = new RequestParams(url, "POST"); 
		requestparams.put("ContactCaption", stredwebservicedaihao);
		// Sent as text, so index 2 becomes "2".
		requestparams.put("PageIndex",""+index);
		
		TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,	String responseString) {
				Log.e("TAG", "responseString---"+responseString);
				
								
				// An empty body would make the JSONObject constructor throw, so it is skipped
				// before parsing.
				if (responseString!=null&&!"".equals(responseString)) {
							
							AnalysisData(responseString);
						}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,	String responseString, Throwable throwable) {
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
	 * 通过Json解析获取的数据
	 * 
	 * @param strResult
	 */
	private void AnalysisData(String strResult) {
		
		JSONObject jsonObject = null;
		try {
			// Malformed JSON returns here before contactList is touched.
			jsonObject = new JSONObject(strResult);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		try {
			// Throws if ContactList is missing or is not an array; the catch below then leaves the
			// screen unchanged.
			JSONArray jsonarray = jsonObject.getJSONArray("ContactList");

			// Assigned before the loop. A JSONException on a later entry therefore leaves
			// contactList holding only the entries read so far, while no message is sent and the
			// ListView keeps its old adapter and list.
			contactList = new ArrayList<ContactData>();
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject json = jsonarray.getJSONObject(i);
				ContactData contactData  = new ContactData();
				// Every key is read with getString, which throws when the key is absent, so one
				// incomplete entry drops the whole page.
				contactData.setContactCaption(json.getString("ContactCaption"));
				contactData.setAddr(json.getString("Addr"));
				contactData.setLinkMan(json.getString("LinkMan"));
				contactData.setLinkTel(json.getString("LinkTel"));
				contactData.setLinkUrl(json.getString("LinkUrl"));
				contactData.setWebSrvUrl(json.getString("WebSrvUrl"));
				Log.e("sdfsdf", "abcxxq---+"+App.getInstance().url);
				contactList.add(contactData);
			}
			
		 	// An empty ContactList array takes the toast branch, and the earlier results stay on
		 	// screen.
		 	if(null!=contactList&&contactList.size()>0){
				Message msg = new Message();
				msg.arg1 = 1;
				myHandler.sendMessage(msg);
			}else {
				Toast.makeText(this, "没有查询到相关数据", 2).show();
				return;
			}
		
		
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 向listview设置数据
	 */
	public class MessageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<ContactData> returnInfoList;
		public MessageAdapter(Context context, List<ContactData> lists) {
			this.mInflater = LayoutInflater.from(context);
			returnInfoList = lists;

		}

		public int getCount() {
			// A null list counts as empty, so the ListView draws no rows instead of failing.
			return returnInfoList != null ? returnInfoList.size() : 0;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;

			// Only a new row is inflated and searched with findViewById. A recycled convertView
			// already carries its holder in its tag, so the lookups run once per row view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.mycontactadapter, null);
				holder.txContactCaption = (TextView) convertView
						.findViewById(R.id.txContactCaption);
				holder.txAddr = (TextView) convertView
						.findViewById(R.id.txAddr);
				holder.txLinkMan = (TextView) convertView
						.findViewById(R.id.txLinkMan);
				holder.txLinkTel = (TextView) convertView
						.findViewById(R.id.txLinkTel);
				holder.txLinkUrl = (TextView) convertView
						.findViewById(R.id.txLinkUrl);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
				// Text is set on every call because a recycled row still shows the values of the
				// position it last displayed.
				holder.txContactCaption.setText(returnInfoList.get(position).getContactCaption());
				holder.txAddr.setText(returnInfoList.get(position).getAddr());
				holder.txLinkMan.setText(returnInfoList.get(position).getLinkMan());
				holder.txLinkTel.setText(returnInfoList.get(position).getLinkTel());
				holder.txLinkUrl.setText(returnInfoList.get(position).getLinkUrl());
			
			return convertView;
		}

		
		public class ViewHolder {
			TextView txContactCaption;
			TextView txAddr;
			TextView txLinkMan;
			TextView txLinkTel;
			TextView txLinkUrl;
			TextView WebSrvUrl;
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
			// arg1 = 1 is the only code acted on, and AnalysisData sends it only after a non-empty
			// parse.
			switch (msg.arg1) {
			case 1:
				if (null!=contactList&&contactList.size()>0) {
					// Hiding the query button and the search area turns the screen into a results
					// view, while the paging bar stays visible for further pages.
					btnlogin.setVisibility(View.GONE);
					reservation_location.setVisibility(View.GONE);
					xflistview.setVisibility(View.VISIBLE);
					morelinearylayout.setVisibility(View.VISIBLE);
					
					// A new adapter for each page replaces the old one, so the list shows only the
					// latest page.
					MessageAdapter adapter = new MessageAdapter(MyContactDataActivity.this, contactList);
					xflistview.setAdapter(adapter);
				}
				
				break;
			default:
				break;
			}

		}
	}
	
	
}
