/*
 * Shows the signed-in user's messages one page at a time and lets the user delete one. onCreate
 * reads the account and login type from the "user_info" preferences. onResume and the two page
 * buttons then run SendHttpData, which posts these with the page index to QueryMyInfoList; on a
 * reply it parses InfoList into lists and rebuilds the inner MessageAdapter on the ListView.
 * Tapping a row's title toggles a detail panel. Tapping the panel asks for confirmation and calls
 * DeleteSendHttpData, whose reply DeleteAnalysisData checks; when the reply carries no returnMsg,
 * a fresh page query follows.
 */
package com.spring.framgent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.spring.gowhere.MainActivity;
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

public class Fav_Fragment extends Fragment {

	MessageAdapter adapter;
	Button btnupmore;
	private LinearLayout morelinearylayout;
	Button btndownmore;
	/**
	 * Holds the rows of the page shown last. Only AnalysisData sets it, and both the delete dialog
	 * and DeleteAnalysisData read it, so the adapter and the delete lookup index the same list.
	 */
	List<InfoData> lists = null;
	private String username;
	private String logintype;
	/**
	 * This is the 1-based page number sent as PageIndex; the up button never lowers it below 1.
	 */
	private int index = 1; // 页码
    private ListView mymessagelist;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = getActivity().getSharedPreferences("user_info",Context.MODE_PRIVATE);
		// Missing keys give empty strings, and these still pass the non-null checks made before
		// each request.
		username = sp.getString("username", "");
		logintype = sp.getString("logintype", "");
	}

	@Override
	public void onResume() {
		super.onResume();
		// 判断是否登录
		if ((App.getInstance().isLogin == 1) && (username != null) && (logintype != null)) {
		 // run() is called directly, not on a new thread. It only builds the request and hands it
		 // to RestClient.post.
		 SendHttpData sendhttpdata = new SendHttpData(); sendhttpdata.run();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fav, container, false);
		morelinearylayout = (LinearLayout) v.findViewById(R.id.morelinearylayout);
		btnupmore = (Button) v.findViewById(R.id.btnupmore);
		btndownmore = (Button) v.findViewById(R.id.btndownmore);
		
		ImageButton btnleft = (ImageButton) v.findViewById(R.id.title_left_ib);
		// Goes back by starting MainActivity and finishing the host activity, not by popping the
		// back stack.
		btnleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),MainActivity.class);
				getActivity().startActivity(intent);
				getActivity().finish();
			}
		
		});
		TextView tv = (TextView)v.findViewById(R.id.title_tv);
		tv.setText("我的消息");
		
   
		mymessagelist = (ListView) v.findViewById(R.id.mymessagelist);

        btnupmore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For example, index 3 becomes 2 and page 2 is requested; at 1 it stays 1 and page
				// 1 is simply reloaded.
				if(index > 1){
					index = index - 1;
				}
				
				if((App.getInstance().isLogin == 1) && (username != null) && (logintype != null)){
					 SendHttpData sendhttpdata = new SendHttpData(); sendhttpdata.run();
				}
				
			}
		});

        btndownmore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The page is advanced before the request. If that page comes back empty, the list
				// shows no rows while index keeps the new value.
				index = index + 1;
				if((App.getInstance().isLogin == 1) && (username != null) && (logintype != null)){
					 SendHttpData sendhttpdata = new SendHttpData(); sendhttpdata.run();
				}
			}
		});
		return v;
	}

	/*
	 * 删除用户选择
	 */
	public void DeleteSendHttpData(String MsgID) {
		// Posts the account, login type and message id to DeleteMessage. The success and failure
		// replies both go to DeleteAnalysisData, but on success an empty body is skipped.
		final String url = App.getInstance().url + "/DeleteMessage";
		RequestParams params = new RequestParams(url, "POST");
		params.put("LoginAccount", username);
		params.put("LoginType", logintype);
		params.put("MsgID", MsgID + "");

		TextHttpResponseHandler handler = new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
			
				Log.e("TAG", "responseString---" + responseString);
				if (responseString != null && !"".equals(responseString)) {
					DeleteAnalysisData(responseString);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.e("TAG", "responseString---" + responseString);
				DeleteAnalysisData(responseString);
			}
		};

		try {
			RestClient.post(url, params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Acts only when returnMsg is absent or empty: it then reloads the current page if lists has
	 * rows, or otherwise shows the raw reply in a toast. A non-empty returnMsg, a null reply or a
	 * reply that isn't JSON does nothing.
	 */
	private void DeleteAnalysisData(String strResult) {
		if (strResult == null)
			return;
		JSONObject json = null;
		try {
			json = new JSONObject(strResult);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (json == null)
			return;
		String returnMsg = null;
		try {
			// getString throws when the key is missing, and the catch leaves returnMsg null, so
			// that case takes the same path as an empty message.
			returnMsg = json.getString("returnMsg");
		} catch (JSONException e) {

			e.printStackTrace();
		}

		if (returnMsg == null || "".equals(returnMsg)) {

			if (lists != null && lists.size() > 0) {
				SendHttpData sendhttpdata = new SendHttpData();
				sendhttpdata.run();
			} else {

				Toast.makeText(getActivity(), strResult, 2).show();
			}
		}
	}

	/**
	 * Builds and posts the page query for the current username, logintype and index. The index is
	 * read at the moment run() is called, which is why the button handlers change it first.
	 */
	class SendHttpData implements Runnable {
		@Override
		public void run() {
			/*
			 * 连接接口,访问网络上的数据
			 */
			final String url = App.getInstance().url + "/QueryMyInfoList";
			RequestParams params = new RequestParams(url, "POST");
			params.put("LoginAccount", username);
			params.put("LoginType", logintype);
			params.put("PageIndex", index + "");

			TextHttpResponseHandler handler = new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					Log.e("TAG", "abcresponseString---" + responseString);
					if (responseString != null && !"".equals(responseString)) {
						AnalysisData(responseString);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					Log.e("TAG", "responseString---" + responseString);
					// A failure body is parsed as well; only a JSON body with both InfoList and
					// returnMsg changes the screen.
					AnalysisData(responseString);
				}
			};
			try {
				RestClient.post(url, params, handler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Parses the reply into a new page and shows it. A JSONException here can come from a
		 * missing InfoList, from any item lacking one of the seven fields read below, or from a
		 * missing returnMsg.
		 */
		private void AnalysisData(String strResult) {
			if(strResult != null){
				JSONObject json = null;
				try {
					json = new JSONObject(strResult);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if(json != null){
				try {
					JSONArray jsonarray = json.getJSONArray("InfoList");
					ReturnInfoList data = new ReturnInfoList();
					// The page is read into its own list. lists, which the delete reads, is replaced
					// only when the page is shown, so a failure partway keeps both as they were.
					List<InfoData> page = new ArrayList<InfoData>();
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject item = (JSONObject) jsonarray.opt(i);
						InfoData sd = new InfoData();
						sd.setInfoCaption(item.getString("InfoCaption"));
						sd.setInfoContent(item.getString("InfoContent"));
						sd.setInfoSource(item.getString("InfoSource"));
						sd.setInfoDate(item.getString("InfoDate"));
						sd.setInfoFlag(item.getString("InfoFlag"));
						sd.setReservedField1(item.getString("ReservedField1"));
						sd.setReservedField2(item.getString("ReservedField2"));
						page.add(sd);
					}
					// Every parsed page replaces the adapter, an empty one too, so the rows shown
					// stay those in lists.
					data.setInfoList(page);
					// returnMsg is required at this point even though only data keeps it; a reply
					// without it never reaches the display steps.
					data.setReturnMsg(json.getString("returnMsg"));
					lists = page;
					// Both views are made visible on every parsed reply, including one with an
					// empty page.
					morelinearylayout.setVisibility(View.VISIBLE);
					mymessagelist.setVisibility(View.VISIBLE);
					adapter = new MessageAdapter(getActivity()
							.getApplicationContext(), lists);
					mymessagelist.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			}
		}
	}

	/**
	 * Inner adapter over a plain List, as SendHttpData uses it. Unlike the adapter in
	 * com.spring.adapter, it accepts a null list and adds an expand handler and a delete handler
	 * to each row.
	 */
	public class MessageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<InfoData> returnInfoList;

		// 构造
		public MessageAdapter(Context context, List<InfoData> returnInfoList) {
			mInflater = LayoutInflater.from(context);
			this.returnInfoList = returnInfoList;

		}

		@Override
		public int getCount() {
			// A null list gives zero rows instead of an exception.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.mymessageadapter, null);
				holder.title = (TextView) convertView.findViewById(R.id.txtitle);
				holder.message_linearylayout = (LinearLayout) convertView.findViewById(R.id.message_linearylayout);
				holder.txInfoContent = (TextView) convertView.findViewById(R.id.txInfoContent);
				holder.txInfoSource = (TextView) convertView.findViewById(R.id.txInfoSource);
				holder.txInfoDate = (TextView) convertView.findViewById(R.id.txInfoDate);
				holder.txInfoFlag = (TextView) convertView.findViewById(R.id.txInfoFlag);
				holder.txInfoFlag.setTag(position);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText("消息标题:" + returnInfoList.get(position).getInfoCaption());
			holder.txInfoContent.setText("消息内容:"+ returnInfoList.get(position).getInfoContent());
			holder.txInfoSource.setText("消息来源:" + returnInfoList.get(position).getInfoSource());
			holder.txInfoDate.setText("消息日期:" + returnInfoList.get(position).getInfoDate());
			holder.txInfoFlag.setText("消息状态:" + returnInfoList.get(position).getInfoFlag());
            // Listeners are set on every bind, not only when a row is inflated. This way a
            // recycled row's handlers capture the current position and that row's own detail
            // panel.
            final LinearLayout lineaylayout = holder.message_linearylayout;
            holder.title.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the title switches the panel between GONE and VISIBLE; any other
					// state, such as INVISIBLE, becomes GONE.
					if(lineaylayout.getVisibility() == View.GONE){
						lineaylayout.setVisibility(View.VISIBLE);
					}else{
						lineaylayout.setVisibility(View.GONE);
					}
				}
			});
            lineaylayout.setOnClickListener(new View.OnClickListener() {
				
				// 删除消息
				@Override
				public void onClick(View v) {
					// A delete needs confirmation: the positive button sends the request, and the
					// negative one only closes the dialog.
					AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.setTitle("提示")
					.setMessage("你确定要删除这条消息吗？")
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The id comes from the row's ReservedField1 in lists, and an
									// empty id sends no request.
									String msgID = lists.get(position).ReservedField1;
									if(msgID != null && !"".equals(msgID)){
									    DeleteSendHttpData(msgID);
									}
								}
							})
					.setNegativeButton("取消",	new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
				}
			}
          );
			return convertView;
		}

		/**
		 * Adds the collapsible panel, which holds the details and is also the tap target for
		 * deleting.
		 */
		public class ViewHolder {
			public TextView title;
			public LinearLayout message_linearylayout;
			public TextView txInfoContent;
			public TextView txInfoSource;
			public TextView txInfoDate;
			public TextView txInfoFlag;
		}
	}

}
