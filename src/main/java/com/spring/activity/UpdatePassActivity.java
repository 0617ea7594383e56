/*
 * Changes the password of the account saved in the "user_info" preferences. onCreate shows the
 * saved account as read-only and labels the login type from the saved code. On each press, the
 * button reads the four fields, shows a toast for each problem, and posts the change only when the
 * combined check passes and a connection exists. AnalysisData reads returnMsg from the reply: a
 * non-empty message is shown, while an empty one resets the login flag and opens LoginActivity.
 * LocationDialog lists the three login types and writes the chosen label and code back into the
 * activity's fields.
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
import com.spring.gowhere.R;
import com.spring.httputils.RequestParams;
import com.spring.httputils.RestClient;
import com.spring.httputils.TextHttpResponseHandler;
import com.spring.tool.App;
import com.spring.util.Constant;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 变更密码的Activity
 * 
 */
public class UpdatePassActivity extends Activity {

	public EditText edusername; // 用户名
	public EditText eduserpass; // 密码
	public EditText newpass; // 新密码
	private EditText qrnewpass; // 确认密码
	private Button btnlogin;
	public String username; // 登录账号
	public String userpass; // 登录密码
	public String newpass1; // 新密码
	public String qrnewpass2; // 确认密码
	String usernames = null;
	String logintypes = null;
	private RelativeLayout location;
	private TextView location_text;
	// 登陆类型，由对话框选择
	public String logintype;
	private String location_textStr;
	/**
	 * The order matters: index 0, 1 and 2 match the codes "1", "2" and "3" used in onCreate and in
	 * the dialog's switch.
	 */
	private String locations[] = new String[] { "身份证号", "学号", "邮箱地址" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updaepass);
		// 读取保存的用户信息
		SharedPreferences userinfo = getSharedPreferences("user_info",MODE_PRIVATE);
		usernames = userinfo.getString("username", "");
		logintypes = userinfo.getString("logintype", "");
		// 标题设置
		ImageButton title_left_ib = (ImageButton) findViewById(R.id.title_left_ib);
		title_left_ib.setOnClickListener(new View.OnClickListener() {
			// 返回上一个页面
			@Override
			public void onClick(View v) {
				UpdatePassActivity.this.finish();
			}
		});
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("修改密码");
		location = (RelativeLayout) findViewById(R.id.reservation_location);
		location_text = (TextView) findViewById(R.id.reservation_location_text);
		// Any other saved code leaves location_textStr null, so the label is blank and each press
		// shows the choose-login-type toast.
		if (logintypes != null) {
			if (logintypes.equals("1")) {
				location_textStr = "身份证号";
			} else if (logintypes.equals("2")) {
				location_textStr = "学号";
			} else if (logintypes.equals("3")) {
				location_textStr = "邮箱地址";
			}
		}
		location_text.setText(location_textStr);

		// 初始化
		edusername = (EditText) findViewById(R.id.edusername);
		eduserpass = (EditText) findViewById(R.id.eduserpass);
		qrnewpass = (EditText) findViewById(R.id.qrnewpass);
		newpass = (EditText) findViewById(R.id.newpass);
		btnlogin = (Button) findViewById(R.id.btnlogin);
		// 显示用户登陆的信息
		edusername.setText(usernames);
		// The account field cannot take focus, so the saved account is what gets sent.
		edusername.setFocusable(false);
		location.setFocusable(false);
		// 判断是否连网
		Constant connect = new Constant();
		// Connectivity is checked on each press, so the button works once the connection is back.
			btnlogin.setOnClickListener(new View.OnClickListener() {
				// 确定之后我们需要验证输入是否正确
				@Override
				public void onClick(View v) {
					username = edusername.getText().toString();
					userpass = eduserpass.getText().toString();
					newpass1 = newpass.getText().toString();
					qrnewpass2 = qrnewpass.getText().toString();
					// 对输入的数据进行验证
					if (location_textStr == null
							|| "".equals(location_textStr)) {
						Toast.makeText(UpdatePassActivity.this,
								"请选择你的登录方式", 2).show();
					}
					if (qrnewpass2 == null || "".equals(qrnewpass2)) {
						Toast.makeText(UpdatePassActivity.this,
								"请输入你的确认密码", 2).show();
					}
					if (newpass1 == null || "".equals(newpass1)) {
						Toast.makeText(UpdatePassActivity.this, "请输入你的新密码",
								2).show();
					}
					if (userpass == null || "".equals(userpass)) {
						Toast.makeText(UpdatePassActivity.this, "请输入你的旧密码",
								2).show();
					}
					if (!newpass1.equals(qrnewpass2)) {
						Toast.makeText(UpdatePassActivity.this, "两次输入的秘密不一致",
								2).show();
					}
					// A request is sent only when the new password and its confirmation match, are
					// non-empty and are exactly 6 characters, and the old password is also 6
					// characters. For example, old "123456" and new "abcdef" twice is sent, but
					// new "abc12" gives "请输入正确的信息". The login type is not part of this condition.
					if ((username == null)
							|| userpass == null
							|| "".equals(newpass1)
							|| "".equals(qrnewpass2)
							|| (!newpass1.equals(qrnewpass2))
							|| (newpass1.length() != 6)
							|| (newpass1.length() != 6)
							|| (userpass.length() != 6)) {
						Toast.makeText(UpdatePassActivity.this, "请输入正确的信息",
								2).show();
					} else if (connect.isConnect(UpdatePassActivity.this)) {
						// 连接网络
						SendHttpDate(logintype, username, userpass, newpass1);
					}
				}
			});

	}

	/**
	 * Converts dp to pixels and rounds by adding 0.5 before truncating. For example, 30 dp at
	 * density 0.75 gives 22.5 + 0.5 = 23 px.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 连接网络,修改密码
	 * 
	 * @param type
	 * @param username
	 * @param userpass
	 * @param newpass1
	 */
	private void SendHttpDate(String type, String username, String userpass,
			String newpass1) {

		// 连接网络得到JSON
		String url = App.getInstance().url + "/ChangePassword";
		// 编写参数
		RequestParams requestparams = new RequestParams(url, "POST");
		// LoginType is taken from the saved logintypes value, not from the type argument, so a
		// choice made in LocationDialog does not change what is sent.
		requestparams.put("LoginAccount", username);
		requestparams.put("LoginType", logintypes);
		requestparams.put("OldPwd", userpass);
		requestparams.put("NewPwd", newpass1);
		TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.e("TAG", "responseString---" + responseString);
				AnalysisData(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.e("TAG", "responseString---" + responseString);
			}
		};
		try {
			RestClient.post(url, requestparams, textHttpResponseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 解析JSON
	 * 
	 * @param strResult
	 */
	private void AnalysisData(String strResult) {
		// If the reply is not valid JSON, the error is printed and the method returns without any
		// toast.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(strResult);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (jsonObject == null) {
			return;
		}
		try {
			// A reply without returnMsg throws JSONException, which is printed below, and the user
			// sees nothing.
			String returnMsg = jsonObject.getString("returnMsg");
			// This compares the fields as read at the last button press, not anything from the
			// reply.
			if (newpass1.equals(qrnewpass2)) {
				// The server signals failure with a non-empty returnMsg, which is shown as is; an
				// empty message means success.
				if (returnMsg != null && !"".equals(returnMsg)) {
					Toast.makeText(UpdatePassActivity.this,
							returnMsg, 2).show();
				} else {
					Toast.makeText(UpdatePassActivity.this, "修改密码成功请重新登录",
							2).show();
					// Setting isLogin to 0 marks the session as logged out before LoginActivity
					// starts; this activity is not finished, so it stays on the back stack.
					App.getInstance().isLogin = 0;
					Intent intent = new Intent(UpdatePassActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
			} else {
				Toast.makeText(UpdatePassActivity.this, "两次输入的秘密不一致",
						2).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 选择登录方式的Dialog
	 * 
	 */
	public class LocationDialog extends Dialog {

		public LocationDialog(Context context) {
			super(context, R.style.myDialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.indicatorsdialog);
			DisplayMetrics dm = new DisplayMetrics();
			Window window = getWindow();
			window.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;// 得到屏幕的宽
			WindowManager.LayoutParams wl = window.getAttributes();
			// The dialog spans the screen minus 30 dp. For example, a 1080 px wide screen at
			// density 3 gives 1080 − 90 = 990 px.
			wl.width = screenWidth - dip2px(getContext(), 30);
			window.setAttributes(wl);
			// 加载ListView
			ListView listview = (ListView) findViewById(R.id.indicators_list);

			LocationAdapter adapter = new LocationAdapter(UpdatePassActivity.this,
					"0");
			adapter.setLocation(locations);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long i) {

					// The position indexes locations directly, so the list must show the labels in
					// the same order.
					location_text.setText(locations[position]);
					location_textStr = locations[position];
					// 判断点击的是哪些 身份证号 学号 邮箱地址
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
					// The dialog closes after one choice, and the label and login type stay set
					// until the next selection.
					UpdatePassActivity.LocationDialog.this.dismiss();
				}
			});
		}

	}
}
