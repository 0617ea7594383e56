/*
 * Builds the "more services" screen, where each button opens another activity or shows a notice.
 * Only the update button depends on state: it checks the app-wide login flag and sends the user to
 * log in first when not logged in. SendHttpDate and AnalysisData post a caption to
 * QueryContactList and read the ContactList from the reply.
 */
package com.spring.framgent;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.spring.activity.ChangeEmplInfoActivity;
import com.spring.activity.HelpActivity;
import com.spring.activity.LoginActivity;
import com.spring.activity.MyContactDataActivity;
import com.spring.activity.aboutActivity;
import com.spring.gowhere.MainActivity;
import com.spring.gowhere.R;
import com.spring.httputils.RequestParams;
import com.spring.httputils.RestClient;
import com.spring.httputils.TextHttpResponseHandler;
import com.spring.model.ContactData;
import com.spring.tool.App;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Setting_Fragment extends Fragment {
	private Button btnupdate, btnselect,btnhelp,btnset,btnabout;
	private AlertDialog.Builder builder;
	private EditText edwebservice, edwebservicedaihao;
	private String stredwebservicedaihao;
	private String stredwebservicedaihao01;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.morefuwu, container, false);
		
		// Back arrow in the title bar; its listener is set further down.
		ImageButton btnleft = (ImageButton) v.findViewById(R.id.title_left_ib);
		btnupdate = (Button) v.findViewById(R.id.btnupdate);
		btnselect = (Button) v.findViewById(R.id.btnselect);
		btnhelp = (Button) v.findViewById(R.id.btnhelp);
		btnset = (Button) v.findViewById(R.id.btnset);
		btnabout = (Button) v.findViewById(R.id.btnabout);

		btnselect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),MyContactDataActivity.class);
				startActivity(intent);
				 
			}
		});
		
		// Shows a toast saying the module is still in development instead of opening a screen.
		btnhelp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "该模块正在开发中。。。", 2).show();
				
			}
		});
		// This button opens HelpActivity.
		btnset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),HelpActivity.class);
				startActivity(intent);
			}
		});
		
		btnabout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),aboutActivity.class);
				startActivity(intent);
			}
		});
		btnupdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any isLogin value other than 1 counts as logged out: a toast asks the user to
				// log in and LoginActivity opens. Otherwise ChangeEmplInfoActivity opens.
				if(App.getInstance().isLogin != 1){
					Toast.makeText(getActivity(), "请先登录", 2).show();
					Intent intent=new Intent();
					intent.setClass(getActivity(),LoginActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(), ChangeEmplInfoActivity.class);
					 startActivity(intent);
				}

			}
		});

		btnselect = (Button) v.findViewById(R.id.btnselect);
		// Returns by starting MainActivity and finishing the host activity.
		btnleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),MainActivity.class);
				getActivity().startActivity(intent);
				getActivity().finish();
			}
		});
		TextView tv = (TextView)v.findViewById(R.id.title_tv);
		tv.setText("更多服务");

		return v;
	}

	/*
	 * 网络获数据
	 */
	private void SendHttpDate(String stredwebservicedaihao2) {
		// Always requests page 1 of QueryContactList, filtered by the given caption.
		final String url = App.getInstance().url + "/QueryContactList";
		RequestParams params = new RequestParams(url, "POST");
		params.put("ContactCaption", stredwebservicedaihao2);
		params.put("PageIndex", 1 + "");

		// Only a non-empty success body is parsed; failures are just logged.
		TextHttpResponseHandler handler = new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.e("TAG", "responseString---" + responseString);
				if (responseString != null && !"".equals(responseString)) {
					AnalysisData(responseString);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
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
	 * Parses the reply and walks ContactList, copying each entry's five fields into a ContactData
	 * and logging LinkUrl and WebSrvUrl. A missing field throws a JSONException, which ends the
	 * loop in the catch below.
	 */
	private void AnalysisData(String strResult) {

		JSONObject json = null;
		try {
			json = new JSONObject(strResult);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			// getJSONArray throws if ContactList is absent or is not an array, and getJSONObject
			// throws if an entry is not an object; both cases land in the catch.
			JSONArray jsonarray = json.getJSONArray("ContactList");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject item = jsonarray.getJSONObject(i);
				ContactData sd = new ContactData();
				sd.setContactCaption(item.getString("ContactCaption"));
				sd.setAddr(item.getString("Addr"));
				sd.setLinkMan(item.getString("LinkMan"));
				sd.setLinkUrl(item.getString("LinkUrl"));
				sd.setWebSrvUrl(item.getString("WebSrvUrl"));

				Log.e("sdf", "abcxxq---" + "+" + "------"
						+ "LinkUrl:::" + item.getString("LinkUrl") + "webSrvUrl:::"+item.getString("WebSrvUrl"));
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
