/*
 * Collects an account, password and login type, posts them to the server's EmployeeLogin endpoint
 * and, when returnMsg comes back empty, saves the account and type to the "user_info" preferences
 * and opens MainActivity. onCreate restores the saved account and type code into the form.
 * LocationDialog lets the user pick a type, which sets both the shown label and the code that is
 * sent. The fields location_textStr, logintype and logintypes are shared by the dialog, the login
 * button and AnalysisData. AnalysisData runs later from the response callback and reads username
 * from the field, not from the request.
 */
package com.spring.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.spring.adapter.LocationAdapter;
import com.spring.gowhere.MainActivity;
import com.spring.gowhere.R;
import com.spring.httputils.RequestParams;
import com.spring.httputils.RestClient;
import com.spring.httputils.TextHttpResponseHandler;
import com.spring.tool.App;
import com.spring.util.Constant;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

	private Button btnlogin;
	public EditText edusername;
	public EditText eduserpass;
	private RelativeLayout location;
	private TextView location_text;
	/**
	 * Label of the chosen type; the login button sends nothing while it is null or empty, so a
	 * type must be restored or picked first.
	 */
	private String location_textStr;
	String usernames = null;
	/**
	 * Holds the stored type code at first, then any code picked in the dialog; when it is not
	 * empty, it is what gets sent and saved.
	 */
	String logintypes = null;
	public String username;// 用户名
	public String userpass;// 用户密码
    public String logintype;//登录类型
	/**
	 * Positions 0, 1 and 2 stand for type codes "1", "2" and "3", both in the dialog and when a
	 * stored code is turned back into a label.
	 */
	private String[] locations = { "身份证号", "学号", "邮箱地址" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginactivity);
		ImageButton imageButton = (ImageButton) findViewById(R.id.title_left_ib);
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});
		TextView textView = (TextView) findViewById(R.id.title_tv);
		textView.setText("用户登录");

		SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		usernames = userInfo.getString("username", "");
        // Both default to an empty string when no earlier login has saved them.
        logintypes = userInfo.getString("logintype", "");
		
		location = (RelativeLayout) findViewById(R.id.reservation_location);
		location_text = (TextView) findViewById(R.id.reservation_location_text);
		
		//弹出框
		location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocationDialog locationDialog = new LocationDialog(
						LoginActivity.this);
				locationDialog.show();

			}
		});

		edusername = (EditText) findViewById(R.id.edusername);
		eduserpass = (EditText) findViewById(R.id.eduserpass);
		
		edusername.setText(usernames);
		// A code other than "1", "2" or "3", including the empty default, leaves location_textStr
		// null, so the label is blank and the button asks for a type.
		if(logintypes !=null){
			if(logintypes.equals("1")){
				location_textStr = "身份证号";
			}else if(logintypes.equals("2")){
				location_textStr = "学号";
			}else if(logintypes.equals("3")){
				location_textStr = "邮箱地址";
			}
		}
		
		location_text.setText(location_textStr);
		

		if (username != null) {
			edusername.setText(username);
		}

		if (location_textStr != null) {
			location_text.setText(location_textStr);
		}

		btnlogin = (Button) findViewById(R.id.btnlogin);
		btnlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				username = edusername.getText().toString();
				userpass = eduserpass.getText().toString();

				// Checks run in the order type, account, password; the first one missing shows its
				// toast and returns before any request is made.
				if (location_textStr == null || "".equals(location_textStr)) {
					Toast.makeText(LoginActivity.this, "请输选择你的登录方式",
							2).show();
					return;
				} else if (username == null || "".equals(username)) {
					Toast.makeText(LoginActivity.this, "请输入用户名",
							2).show();
					return;
				} else if (userpass == null || "".equals(userpass)) {
					Toast.makeText(LoginActivity.this, "请输入密码",
							2).show();
					return;
				}

				Constant constant = new Constant();
				boolean islianwang = constant.isConnect(LoginActivity.this);
				// With no connection the click ends here without sending anything or telling the
				// user.
				if (islianwang) {
					String url = App.getInstance().url + "/EmployeeLogin";
					Log.e("sdf", "xxq---" + url);
					// The type stored by an earlier login, unless one was chosen in the dialog,
					// which replaces it.
					if(logintypes !=null && !"".equals(logintypes)){
						SendHttpDate(url, logintypes,username,userpass);
					}else{
						SendHttpDate(url, logintype,username,userpass);
					}
				}

			}
		});

	}

	/**
	 * 将 dip 值转换为像素值
	 * 
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static int dip2px(Context context, float dipValue) {
		// Scales by screen density and adds 0.5 so the int cast rounds to nearest: 30 dip at
		// density 1.5 gives 45.5, cast to 45; at density 2.625 it gives 79.25, cast to 79.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	// 发送登录请求
	private void SendHttpDate(String url,String type,String username,String userpass) {
		// The request carries LoginAccount, LoginPwd and LoginType as POST fields; the reply comes
		// back later through the handler below, not as a return value.
		RequestParams requestparams = new RequestParams(url, "POST");
		requestparams.put("LoginAccount", username);
		requestparams.put("LoginPwd", userpass);
		requestparams.put("LoginType", type);
		TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.e("TAG", "responseString---" + responseString);
				if (responseString != null) {
					AnalysisData(responseString);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.e("TAG", "responseString---" + responseString);
				// A failure reply is parsed too, so an error message the server sends with a
				// failure status still reaches the user as a toast.
				if (responseString != null) {
					AnalysisData(responseString);
				}
			}

		};
		try {
			RestClient.post(url, requestparams, textHttpResponseHandler);
		} catch (Exception e) {
			// A post that throws is only logged; the user sees nothing.
			e.printStackTrace();

		}
	}

	private void AnalysisData(String strResult) {
		JSONObject jsonObject = null;
		try {
			// Text that is not a JSON object leaves jsonObject null and the reply is ignored; a
			// missing returnMsg key throws and is likewise only logged.
			jsonObject = new JSONObject(strResult);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (jsonObject != null) {
			try {
				String returnMsg = jsonObject.getString("returnMsg");
				// An empty returnMsg means the login worked; any other text is the server's reason
				// and is shown as it is.
				if (returnMsg == null || "".equals(returnMsg)) {
					Toast.makeText(LoginActivity.this, "登录成功", 2)
							.show();
					SharedPreferences userInfo = getSharedPreferences(
							"user_info", MODE_PRIVATE);
					// Stores the same type as the request sent: the one chosen in the dialog, or
					// else the one stored before.
					userInfo.edit().putString("username", username).commit();//存储用户
					if(logintypes != null && !"".equals(logintypes)){
						userInfo.edit().putString("logintype", logintypes)
						.commit();
					}else{
						userInfo.edit().putString("logintype", logintype)
						.commit();
					}

					// isLogin on the App singleton records the outcome: 1 here, 0 on a refused
					// login.
					App.getInstance().isLogin = 1;// 自定义全局变量，表示已经成功登录
					Intent intent = new Intent(LoginActivity.this,
							MainActivity.class);
                    startActivity(intent);
				} else {
					App.getInstance().isLogin = 0;
					Toast.makeText(LoginActivity.this, returnMsg,
							2).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	public class LocationDialog extends Dialog {

		public LocationDialog(Context context) {
			super(context, R.style.myDialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.indicatorsdialog);

			DisplayMetrics dm = new DisplayMetrics();
			Window dialogWindow = this.getWindow();
			dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);

			int mScreenWidth = dm.widthPixels;

			WindowManager.LayoutParams wl = dialogWindow
					.getAttributes();
			// Leaves a 30 dip margin across the screen: at 1080 px wide and density 3 the dialog
			// is 1080 - 90 = 990 px.
			wl.width = mScreenWidth - dip2px(getContext(), 30);
			// 设置对话框宽度
			dialogWindow.setAttributes(wl);
			// 填充数据
			ListView listview = (ListView) findViewById(R.id.indicators_list);
			LocationAdapter locationAdapter = new LocationAdapter(
					LoginActivity.this, "0");
			locationAdapter.setLocation(locations);
			listview.setAdapter(locationAdapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					location_text.setText(locations[position]);
					location_textStr = locations[position];
					
					// Maps the picked row to its type code.
					switch (position) {
					case 0:
						logintype = "1";
						break;
					case 1:
						logintype = "2";
						break;
					case 2:
						logintype = "3";
						break;
					}
					// Copying the code into logintypes is what lets a new pick win; without it a
					// stored type would still be sent and saved.
					logintypes = logintype;
					LocationDialog.this.dismiss();
				}

			});
		}

	}
	

}
