/*
 * Lets the signed-in user edit contact details (IMs, email, address, contact person, phone) and
 * submit them to the ChangeEmplInfo endpoint. onCreate reads the login account and login type from
 * "user_info", shows the account as a read-only field, and labels it from the login-type code "1",
 * "2" or "3". The submit button checks connectivity, reads every field and requires each one to be
 * non-empty in a fixed order before it calls SendHttpDate. AnalysisData turns the reply into a
 * toast and, on success, opens MainActivity. LocationDialog offers the same three login types and
 * writes the chosen code into logintype.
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

public class ChangeEmplInfoActivity extends Activity {

	public String StredIMs, StredEmail, StredAddress, StredLinkMan, StredTel;
	public EditText edusername;
	public EditText eduserpass;
	public String logintype;
	public String username;
	public EditText edIMs, edEmail, edAddress, edLinkMan, edTel;

	private Button btnlogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.changeemplinfo);

		SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		usernames = userInfo.getString("username", "");
		logintypes = userInfo.getString("logintype", "");

		ImageButton title_img = (ImageButton) findViewById(R.id.title_left_ib);
		title_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("修改个人资料");

		location = (RelativeLayout) findViewById(R.id.reservation_location);
		location_text = (TextView) findViewById(R.id.reservation_location_text);
		
		// Maps the stored login-type code to its label. An unknown or empty code, including the
		// default "" when nothing is stored, leaves location_textStr null, and the submit button
		// then stops at the login-method prompt.
		if(logintypes !=null){
			if(logintypes.equals("1")){
				location_textStr= "身份证号";
			}else if(logintypes.equals("2")){
				location_textStr= "学号";
			}else if(logintypes.equals("3")){
				location_textStr= "邮箱地址";
			}
		}
		location_text.setText(location_textStr);
		edusername = (EditText) findViewById(R.id.edusername);

		eduserpass = (EditText) findViewById(R.id.eduserpass);
		edIMs = (EditText) findViewById(R.id.edIMs);
		edEmail = (EditText) findViewById(R.id.edEmail);
		edAddress = (EditText) findViewById(R.id.edAddress);
		edLinkMan = (EditText) findViewById(R.id.edLinkMan);
		edTel = (EditText) findViewById(R.id.edTel);

		btnlogin = (Button) findViewById(R.id.btnlogin);

		edusername.setText(usernames);
		edusername.setFocusable(false);
		location.setFocusable(false);
		// Connectivity is checked on each press, so the button works once the connection is back.
			btnlogin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!new Constant().isConnect(ChangeEmplInfoActivity.this)) {
						return;
					}
					username = edusername.getText().toString();
					StredIMs = edIMs.getText().toString();
					StredEmail = edEmail.getText().toString();
					StredAddress = edAddress.getText().toString();
					StredLinkMan = edLinkMan.getText().toString();
					StredTel = edTel.getText().toString();

					// The checks run in a fixed order and stop at the first empty value, so each
					// press shows only one prompt: a missing login label is reported before a
					// missing IMs, and so on down to Tel.
					if (location_textStr != null
							&& !"".equals(location_textStr)) {
						if (StredIMs != null && !"".equals(StredIMs)) {
							if (StredEmail != null && !"".equals(StredEmail)) {
								if (StredAddress != null
										&& !"".equals(StredAddress)) {
									if (StredLinkMan != null
											&& !"".equals(StredLinkMan)) {
										if (StredLinkMan != null
												&& !"".equals(StredLinkMan)) {
											if (StredTel != null
													&& !"".equals(StredTel)) {
												SendHttpDate(logintype,
														username, StredIMs,
														StredEmail,
														StredAddress,
														StredLinkMan, StredTel);
											} else {
												Toast.makeText(
														ChangeEmplInfoActivity.this,
														"请输入你的Tel", 2).show();
											}
										} else {
											Toast.makeText(
													ChangeEmplInfoActivity.this,
													"请输入你的LinkMan", 2).show();
										}
									} else {
										Toast.makeText(
												ChangeEmplInfoActivity.this,
												"请输入你的LinkMan", 2).show();
									}
								} else {
									Toast.makeText(
											ChangeEmplInfoActivity.this,
											"请输入你的Address", 2).show();
								}
							} else {
								Toast.makeText(ChangeEmplInfoActivity.this,
										"请输入你的Email", 2).show();
							}
						} else {
							Toast.makeText(ChangeEmplInfoActivity.this,
									"请输入你的IMs", 2).show();
						}
					} else {
						Toast.makeText(ChangeEmplInfoActivity.this, "请选择你的登录方式",
								2).show();
					}

				}

			});

	}

	/**
	 * Filled in onCreate from "user_info"; usernames is shown in edusername, and logintypes picks
	 * the label and is sent as LoginType.
	 */
	String usernames = null;
	String logintypes = null;
	private RelativeLayout location;
	private TextView location_text;
	private String location_textStr;
	/**
	 * Login-type labels; in LocationDialog position i maps to code i + 1, the same codes onCreate
	 * reads from preferences.
	 */
	private String[] locations = new String[] { "身份证号", "学号", "邮箱地址" };

	@SuppressWarnings("deprecation")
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
			int screenWidth = dm.widthPixels;
			WindowManager.LayoutParams wl = window.getAttributes();
			// The width is the screen width minus 30 dp converted by dip2px: 720 px at density 2.0
			// gives a margin of 60 px and a dialog 660 px wide.
			wl.width = screenWidth - dip2px(getContext(), 30.0f);
			window.setAttributes(wl);

			ListView listview = (ListView) findViewById(R.id.indicators_list);

			LocationAdapter adapter = new LocationAdapter(
					ChangeEmplInfoActivity.this, "0");
			adapter.setLocation(locations);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					location_text.setText(locations[position]);
					location_textStr = locations[position];

					// Only logintype changes here; nothing is sent until the submit button is
					// pressed.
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

					default:
						break;
					}
					dismiss();

				}
			});
		}

	}

	/**
	 * Rounds dp to the nearest pixel: 30 dp at density 2.0 is 60.5 before truncation, which gives
	 * 60.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Builds a POST to ChangeEmplInfo with the account and the five contact fields. RestClient
	 * delivers the reply to the handler, which passes only non-null, non-empty bodies on to
	 * AnalysisData.
	 */
	private void SendHttpDate(String type, String username, String StredIMs,
			String StredEmail, String StredAddress, String StredLinkMan,
			String StredTel) {
		final String url = App.getInstance().url + "/ChangeEmplInfo";
		RequestParams requestparams = new RequestParams(url, "POST");
		requestparams.put("LoginAccount", username);
		// LoginType comes from logintypes, read from preferences in onCreate, and not from the
		// type parameter.
		requestparams.put("LoginType", logintypes);
		requestparams.put("IMs", StredIMs);
		requestparams.put("Email", StredEmail);
		requestparams.put("Address", StredAddress);
		requestparams.put("LinkMan", StredLinkMan);
		requestparams.put("Tel", StredTel);
		TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {

				Log.e("TAG", "responseString---" + responseString);

				if (responseString != null && !"".equals(responseString)) {

					AnalysisData(responseString);

				}

			}

			// A failed request is only logged; the form stays as it is and the user sees no
			// message.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.e("TAG", "responseString---" + responseString);
			}
		};

		// An exception while starting the request is only printed, and no toast appears.
		try {
			RestClient.post(url, requestparams, textHttpResponseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Expects a JSON object with a returnMsg string. A non-empty message is shown as it is and the
	 * user stays on the form; an empty one counts as success.
	 */
	private void AnalysisData(String strResult) {

		String returnMsg;
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(strResult);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Text that cannot be parsed leaves jsonObject null, so the method returns without showing
		// any toast.
		if (jsonObject == null) {
			return;
		}

		try {
			// getString throws if returnMsg is absent; that exception is printed and nothing is
			// shown.
			returnMsg = jsonObject.getString("returnMsg");
			if (returnMsg != null && !"".equals(returnMsg)) {
				Toast.makeText(ChangeEmplInfoActivity.this, returnMsg, 2)
						.show();

			} else {
				Toast.makeText(ChangeEmplInfoActivity.this, "个人资料修改成功", 2)
						.show();
				// On success MainActivity is started, and this activity is not finished here.
				Intent intent = new Intent(ChangeEmplInfoActivity.this,
						MainActivity.class);
				startActivity(intent);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

}
