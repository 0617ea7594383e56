/*
 * Shows one month's attendance summary from a ReturnKQResult that the caller passes in the Intent
 * as a Serializable extra named kqinfo. Each of the ten values is copied into its TextView as
 * text. If the extra holds nothing, a no-data toast appears and the fields keep their layout text.
 */
package com.spring.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.spring.gowhere.R;
import com.spring.model.ReturnKQResult;

public class KQInfoActivity extends Activity {
	private String username,logintype;
	private TextView YearMonth,NeedWorkDays,WorkDays,AbsentDays,LateCount,LateMins,EarlyCount,EarlyMins,LeaveDays,OtherAbsentDays;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kqinfo);
		Intent intent = getIntent();
		// The caller must store the object under the key kqinfo; getSerializable returns null when
		// that key is absent, which leads to the toast branch.
		ReturnKQResult kqresul = (ReturnKQResult) intent.getExtras().getSerializable("kqinfo");
		// Reads the same user_info preferences that the lock-card screens use.
		SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		username = userInfo.getString("username", "");
		logintype = userInfo.getString("logintype", "");
		ImageButton backbtn = (ImageButton) findViewById(R.id.title_left_ib);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 初始化标题控件
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText("考勤情况");
		YearMonth=(TextView) findViewById(R.id.YearMonth);
		NeedWorkDays=(TextView) findViewById(R.id.NeedWorkDays);
		WorkDays=(TextView) findViewById(R.id.WorkDays);
		AbsentDays=(TextView) findViewById(R.id.AbsentDays);
		LateCount=(TextView) findViewById(R.id.LateCount);
		LateMins=(TextView) findViewById(R.id.LateMins);
		EarlyCount=(TextView) findViewById(R.id.EarlyCount);
		EarlyMins=(TextView) findViewById(R.id.EarlyMins);
		LeaveDays=(TextView) findViewById(R.id.LeaveDays);
		OtherAbsentDays=(TextView) findViewById(R.id.OtherAbsentDays);
		if (kqresul != null) {
			// Appending "" turns each getter's value into text, so setText gets a String whatever
			// type the getter returns.
			YearMonth.setText(kqresul.getYearMonth()+"");
			NeedWorkDays.setText(kqresul.getNeedWorkDays()+"");
			WorkDays.setText(kqresul.getWorkDays()+"");
			AbsentDays.setText(kqresul.getAbsentDays()+"");
			LateCount.setText(kqresul.getLateCount()+"");
			LateMins.setText(kqresul.getLateMins()+"");
			EarlyCount.setText(kqresul.getEarlyCount()+"");
			EarlyMins.setText(kqresul.getEarlyMins()+"");
			LeaveDays.setText(kqresul.getLeaveDays()+"");
			OtherAbsentDays.setText(kqresul.getOtherAbsentDays()+"");
		}else {
			 Toast.makeText(KQInfoActivity.this, "没有查询到相关数据", 2).show();
		}
	}
}
