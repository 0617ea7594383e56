/*
 * Shows a user's door entry and exit records for a chosen date range, one page at a time. Touching
 * either date field opens a date picker, and the choice is kept only if it is not after today and
 * at most 30 days back. The query button then posts the saved account name, login type, both dates
 * and the current page number to the server's QueryMJList endpoint. The JSON reply is parsed into
 * MJData objects, and a message to MyHandler replaces the date form with a ListView backed by
 * MessageAdapter. The previous and next buttons change the shared page counter and resend the last
 * submitted dates.
 */
package com.spring.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.spring.gowhere.R;
import com.spring.httputils.RequestParams;
import com.spring.httputils.RestClient;
import com.spring.httputils.TextHttpResponseHandler;
import com.spring.model.MJData;
import com.spring.model.ReturnAccountInfo;
import com.spring.model.ReturnXFList;
import com.spring.tool.App;
import com.spring.util.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener itself so both date fields share the onTouch method below, which
 * tells them apart by view id.
 */
public class QueryMJListActivity extends Activity implements OnTouchListener{

	private LinearLayout linearlayout01;// 线性布局对象
	private EditText etStartTime;// 开始时间
	private EditText etEndTime;// 结束时间
	private ListView xflistview;// 查询到数据显示和布局
	private Button btnquery;// 查询按钮
	private LinearLayout morelinearylayout;// 更多按钮布局对象
	Button btnupmore;// 上一页、下一页按钮
	Button btndownmore;

	ReturnAccountInfo accountinfo = null;// 账号信息对象
	String username = null;// 用户名称
	String logintype = null;// 登入类型
	/**
	 * Replaced by a new list on every parsed response, while the adapter on screen keeps the list
	 * it was built with.
	 */
	List<MJData> mjdatalist = null;// 进出门记录对象泛型集合
	/**
	 * These are set only by the query button and only when both fields are filled. Paging reuses
	 * them rather than rereading the text fields, and does nothing while they are still null.
	 */
	private String strquerykq;// 开始日期
	private String strquerykqendtime;// 结束日期

	MyHandler myHandler;// 自定义Handler对象

	/**
	 * These are captured once in onCreate and act as "today" for the date checks in onTouch. month
	 * is zero-based, as Calendar returns it.
	 */
	int year, month, day;// 声明变量：年月日
	String strmonth, strmonth2;// 声明变量
	String starttime, endtime;// 声明变量 开始日期、结束日期

	ReturnXFList XFlist;// 进出门记录返回对象类
	/**
	 * A 1-based page number, sent as PageIndex and shared by the query, previous and next buttons.
	 */
	private int index = 1;// index变量声明

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myxflist);// 显示myxflist布局文件

		// ********初始化页面控件********//
		linearlayout01 = (LinearLayout) findViewById(R.id.linearlayout01);// 线性布局对象
		etStartTime = (EditText) findViewById(R.id.querykq);// 开始时间
		etEndTime = (EditText) findViewById(R.id.querykqendtime);// 结束时间
		xflistview = (ListView) findViewById(R.id.xflistview);// 查询到数据显示和布局
		btnquery = (Button) findViewById(R.id.btnlogin);// 查询按钮
		morelinearylayout = (LinearLayout) findViewById(R.id.morelinearylayout);// 更多按钮布局对象
		btnupmore = (Button) findViewById(R.id.btnupmore);// 上一页、下一页按钮
		btndownmore = (Button) findViewById(R.id.btndownmore);

		// 通过xml文件取得存的数据类型
		SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);
		// An empty string is sent to the server for any of these keys that has nothing saved.
		username = settings.getString("username", "");// 取得用户名
		logintype = settings.getString("logintype", "");// 取得登入类型

		etStartTime.setOnTouchListener(this);// 监听开始时间处理
		etEndTime.setOnTouchListener(this);// 监听结束时间处理

		//***************点击返回键的监听器处理*************//
		ImageButton btn=(ImageButton)this.findViewById(R.id.title_left_ib);
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				QueryMJListActivity.this.finish();//结束当前Activity；返回对应上层的Activity。
			}		
		});
		//**************************************************//
		
		// ****获取今天的日期和一个月前的今天日期，方便在查询中显示，提示查询日期范围****//
		Calendar c = Calendar.getInstance();// 获取当前系统日期
		// Calendar.MONTH counts from 0, so each later use that needs a calendar month adds 1.
		year = c.get(Calendar.YEAR);// 取得年
		month = c.get(Calendar.MONTH);// 取得月
		day = c.get(Calendar.DATE);// 取得日
		// 判断月份如果非双数的话就补”0“
		if (month < 10)
			strmonth = "0" + month;
		else
			strmonth = "" + month;
		if (month < 10)
			strmonth2 = "0" + (month + 1);
		else
			strmonth2 = "" + (month + 1);
		String day2;
		if (day < 10)
			day2 = "0" + day;
		else
			day2 = "" + day;

		// 当前日期的一个月前的日期
		starttime = year + "-" + strmonth + "-" + day2;// 一个月前的日期
		endtime = year + "-" + strmonth2 + "-" + day2;// 结束日期

		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText("进出门记录查询");
		// The no-argument constructor binds the handler to the main thread's Looper, so
		// handleMessage may update views.
		myHandler = new MyHandler();

		Constant constant = new Constant();

		// 查询按钮（每次查询时判断是否联网）
			btnquery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no connection the click stops here and sends nothing.
					if (!constant.isConnect(QueryMJListActivity.this)) {
						return;
					}
					strquerykq = etStartTime.getText().toString();// 取得开始时间
					strquerykqendtime = etEndTime.getText().toString();// 取得查询结束时间

					// index is not reset here, so a new query asks for whichever page was last
					// reached by paging.
					if (strquerykq != null && !"".equals(strquerykq) && strquerykqendtime != null && !"".equals(strquerykqendtime)) {
						String url = App.getInstance().url + "/QueryMJList";
						sendHttpDate(url);
					} else {
						Toast.makeText(QueryMJListActivity.this, "请输入开始日期与结束日期", 2).show();
					}
				}
			});
		//************* 上一页按钮操作处理**************//
		btnupmore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page never drops below 1, but the request is still resent when already on
				// page 1.
				if (index > 1) {// 判断当前页
					--index;
				}
				if (strquerykq != null && strquerykqendtime != null) {
					String url = App.getInstance().url + "/QueryMJList";
					sendHttpDate(url);
				}
			}
		});
		//************* 下一页按钮操作处理**************//
		btndownmore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no upper bound. Past the last page the reply has an empty list, so
				// AnalysisData shows a toast, index stays advanced and the earlier rows stay on
				// screen.
				++index;// 当前页+1
				if (strquerykq != null && strquerykqendtime != null) {
					String url = App.getInstance().url + "/QueryMJList";
					sendHttpDate(url);
				}
			}
		});
	}

	/**
	 * 监听开始时间及结束时间处理方法
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN opens a dialog, but the true returned below consumes every touch event
		// on both fields.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = View.inflate(this, R.layout.date_time_dialog, null);
			final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
			builder.setView(view);

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			// The picker opens on the current date and is given no change listener, because its
			// values are read only when OK is pressed.
			datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
			if (v.getId() == R.id.querykq) {
				int inType = etStartTime.getInputType();
				// With the input type briefly set to TYPE_NULL, the forwarded touch gives the
				// field focus and a cursor without the soft keyboard. The old type is restored
				// straight after.
				etStartTime.setInputType(InputType.TYPE_NULL);
				etStartTime.onTouchEvent(event);// 调用系统键盘
				etStartTime.setInputType(inType);
				etStartTime.setSelection(etStartTime.getText().length());// 光标移动末尾
				builder.setTitle("选取起始时间");
				builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						StringBuffer sb = new StringBuffer();
						// sb holds the displayed form, so month index 2 and day 5 become "-03-05"
						// after the year.
						sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));

						// 选中的时间（yyyyMMdd，便于按数字比较）
						String datepickerday = String.format("%d%02d%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
						Log.e("dfdf", "test" + datepickerday);

						// 当前时间
						String createdays = String.format("%d%02d%02d", year, month + 1, day);
						// Unlike createdays, this is unpadded and used only for parsing, which the
						// lenient SimpleDateFormat accepts with single-digit fields.
						String createday = year + "-" + (month + 1) + "-" + day;
						Log.e("dfdf", "test" + createday);

						long days = 0;

						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

						try {
							Date d1 = df.parse(sb + "");
							Date d2 = df.parse(createday);
							// Whole days between the picked day and today, with the division
							// truncating. If either parse fails, days stays 0 and only the check
							// below applies.
							days = (d2.getTime() - d1.getTime()) / (24 * 60 * 60 * 1000);
						} catch (Exception e) {
						}
						System.out.println(sb + "---" + createday + "=----" + days);

						// The zero-padded yyyyMMdd strings compare in date order as integers,
						// which rejects any day after today. Of the rest, 30 days back is accepted
						// and 31 days back clears the field.
						if (Integer.parseInt(datepickerday) <= Integer.parseInt(createdays)) {
							if (days <= 30) {
								etStartTime.setText(sb);
								// Focus moves on to the end field once a start date is accepted.
								etEndTime.requestFocus();
							} else {
								Toast.makeText(QueryMJListActivity.this, "只允许查询一个月内数据", 2).show();
								etStartTime.setText("");
							}
						} else {
							Toast.makeText(QueryMJListActivity.this, "只允许查询一个月内数据", 2).show();
							etStartTime.setText("");
						}
						dialog.cancel();
					}
				});
			} else if (v.getId() == R.id.querykqendtime) {
				int inType = etEndTime.getInputType();
				etEndTime.setInputType(InputType.TYPE_NULL);
				etEndTime.onTouchEvent(event);// 调用系统键盘
				etEndTime.setInputType(inType);
				etEndTime.setSelection(etEndTime.getText().length());// 光标移动末尾
				builder.setTitle("选取结束时间");
				builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer sb = new StringBuffer();
						sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));

						// 选中时间（yyyyMMdd，便于按数字比较）
						String datepickerday = String.format("%d%02d%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
						Log.e("dfdf", "test" + datepickerday);

						// 当前时间
						String createday = String.format("%d%02d%02d", year, month + 1, day);
						// The parsed "today" here is built from strmonth2 and the unpadded day.
						String createdays = year + "-" + strmonth2+"-" + day;

						long days = 0;

						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

						try {
							Date d1 = df.parse(sb + "");
							Date d2 = df.parse(createdays);
							days = (d2.getTime() - d1.getTime()) / (24 * 60 * 60 * 1000);
						} catch (Exception e) {
						}
						Log.e("df", "abc;;;" + days+"sb"+sb+"sss"+createdays);

						// The end date is checked only against today, in the same way as the start
						// date, and not against the chosen start date.
						if (Integer.parseInt(datepickerday) <= Integer.parseInt(createday)) {
							if (days <= 30) {
								etEndTime.setText(sb);
							} else {
								Toast.makeText(QueryMJListActivity.this, "只允许查询一个月内数据", 2).show();
								etEndTime.setText("");
							}
						} else {
							Toast.makeText(QueryMJListActivity.this, "只允许查询一个月内数据", 2).show();
							etEndTime.setText("");
						}
						dialog.cancel();
					}
				});
			}
			// A new dialog is built on every ACTION_DOWN. The OK listener closes it with cancel,
			// and the builder gives it no other button.
			Dialog dialog = builder.create();
			dialog.show();
		}
		return true;
	}

	/**
	 * 发送http数据
	 */
	private void sendHttpDate(String url) {
		// A new parameter set is built for each request, so PageIndex takes the value of index at
		// the moment of sending.
		RequestParams requestparams = new RequestParams(url, "POST");// 使用URL进行异步Http请求的对象
		requestparams.put("LoginAccount", username);
		requestparams.put("LoginType", logintype);
		requestparams.put("DateStart", strquerykq);
		requestparams.put("DateEnd", strquerykqendtime);
		requestparams.put("PageIndex", index + "");

		TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.e("TAG", "responseString---" + responseString);
				// JSON数据解析
				try {
					// An empty or null body shows the no-data toast without touching the current
					// list.
					if (responseString != null && !"".equals(responseString)) {
						// 分析json数据
						AnalysisData(responseString);
					} else {
						Toast.makeText(QueryMJListActivity.this, "没有查询到相关数据", 2).show();
					}
				} catch (JSONException e1) {
					// Malformed JSON or a missing key only prints the stack trace, and the screen
					// keeps whatever it showed before.
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A failed request is only logged and the user sees nothing.
				Log.e("TAG", "responseString---" + responseString);
			}
		};

		try {
			RestClient.post(url, requestparams, textHttpResponseHandler);// 提交
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分析json数据
	 * 
	 * @param strResult
	 * @throws JSONException
	 */
	private void AnalysisData(String strResult) throws JSONException {
		if (strResult != null) {
			// 构建JSON对象
			JSONObject handjsonObject = new JSONObject(strResult);
			// getJSONArray throws JSONException if the reply has no "MJList" array, before the
			// list field is replaced.
			JSONArray jsonArray = handjsonObject.getJSONArray("MJList");

			mjdatalist = new ArrayList<MJData>();// 初始化 进出门记录对象泛型集合

			for (int i = 0; i < jsonArray.length(); i++) {
				// Each getString below throws when its key is missing. That aborts the loop and
				// leaves mjdatalist holding the partly filled new list, with no message sent.
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);

				MJData mjData = new MJData();
				mjData.setAreaName(jsonObject2.getString("AreaName"));// 区域名称
				mjData.setControllerName(jsonObject2.getString("ControllerName"));// 设备名称
				mjData.setDoorName(jsonObject2.getString("DoorName"));// 通道名称
				mjData.setOpenDate(jsonObject2.getString("OpenDate"));// 发生时间
				mjData.setInOutFlag(jsonObject2.getString("InOutFlag"));
				mjData.setInOutlEvent(jsonObject2.getString("InOutlEvent"));// 重要性

				mjdatalist.add(mjData);// 进出门记录对象泛型集合加入数据
			}
		}

		// The list is shown through MyHandler instead of being set here directly.
		if (mjdatalist != null && mjdatalist.size() > 0) {
			Message msg = new Message();
			msg.arg1 = 1;
			myHandler.sendMessage(msg);
		} else {
			Toast.makeText(QueryMJListActivity.this, "没有查询到相关数据", 2).show();
		}
	}

	class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		// 接受数据
		@Override
		public void handleMessage(Message msg) {
			Log.d("MyHandler", "handleMessage......");
			super.handleMessage(msg);
			// 此处可以更新UI
			switch (msg.arg1) {
			// arg1 == 1 is the only message this class sends. It means mjdatalist was just filled.
			case 1:
				// 如果获取的数据不为空
				if (mjdatalist != null && mjdatalist.size() > 0) {
					// The date entry form is hidden once data arrives, so only the list and the
					// paging buttons remain.
					linearlayout01.setVisibility(View.GONE);
					xflistview.setVisibility(View.VISIBLE);
					morelinearylayout.setVisibility(View.VISIBLE);
					// A new adapter is created for each page, so the previous page's rows are
					// dropped rather than appended to.
					MessageAdapter mAdapter = new MessageAdapter(QueryMJListActivity.this, mjdatalist);// 创建适配器的对象
					xflistview.setAdapter(mAdapter);
				} else {
					Toast.makeText(QueryMJListActivity.this, "没有查询到相关数据", 2).show();
				}
				break;
			}
		}
	}

	public class MessageAdapter extends BaseAdapter {
		private List<MJData> returnInfoList;
		private LayoutInflater mInflater;

		/**
		 * 构造
		 * 
		 * @param context
		 * @param messageInfoList
		 *            进出门记录对象泛型集合
		 */
		public MessageAdapter(Context context, List<MJData> messageInfoList) {
			this.mInflater = LayoutInflater.from(context);
			this.returnInfoList = messageInfoList;
		}

		@Override
		public int getCount() {
			// A null or empty list both give zero rows.
			if (returnInfoList != null && returnInfoList.size() > 0) {
				return returnInfoList.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// This returns the position itself, not the MJData at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated only when no recycled view is offered. A recycled row gets its
			// cached holder back from the tag and skips the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.mjlistadapter, null);

				// 初始化页面各控控件
				holder.AreaName = (TextView) convertView.findViewById(R.id.txAreaName);// 区域名称
				holder.ControllerName = (TextView) convertView.findViewById(R.id.txControllerName);// 设备名称
				holder.DoorName = (TextView) convertView.findViewById(R.id.txDoorName);// 通道名称
				holder.OpenDate = (TextView) convertView.findViewById(R.id.txOpenDate);// 发生时间
				holder.InOutFlag = (TextView) convertView.findViewById(R.id.txInOutFlag);
				holder.InOutlEvent = (TextView) convertView.findViewById(R.id.txInOutlEvent);// 重要性

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Null names, device names, door names, in/out flags and events are shown as "".
			// OpenDate is concatenated with "", so a null date shows as the text "null".
			if (returnInfoList != null && returnInfoList.size() > 0) {
				// 区域名称
				holder.AreaName.setText(returnInfoList.get(position).getAreaName());

				// 设备名称
				holder.ControllerName.setText(returnInfoList.get(position).getControllerName() == null ? "" : returnInfoList.get(position)
						.getControllerName());

				// 通道名称
				holder.DoorName.setText(returnInfoList.get(position).getDoorName() == null ? "" : returnInfoList.get(position).getDoorName());

				// 发生时间
				holder.OpenDate.setText(returnInfoList.get(position).getOpenDate() + "");

				holder.InOutFlag.setText(returnInfoList.get(position).getInOutFlag() == null ? "" : returnInfoList
						.get(position).getInOutFlag());

				// 重要性
				holder.InOutlEvent.setText(returnInfoList.get(position).getInOutlEvent() == null ? "" : returnInfoList
						.get(position).getInOutlEvent());
			}
			return convertView;
		}

		/**
		 * Holds one row's text views, stored as the row's tag so recycled rows can be filled again
		 * without new lookups.
		 */
		public class ViewHolder {
			public TextView AreaName;// 区域名称
			public TextView ControllerName;// 设备名称
			public TextView DoorName;// 通道名称
			public TextView OpenDate;// 发生时间
			public TextView InOutFlag;
			public TextView InOutlEvent;// 重要性
		}
	}
}
