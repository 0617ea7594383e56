/*
 * Binds a list of InfoData messages to ListView rows. The constructor takes the list out of a
 * ReturnInfoList once. getView then fills each row's five TextViews from the entry at that
 * position, and reuses inflated rows through a ViewHolder kept as the row's tag.
 */
package com.spring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.spring.gowhere.R;
import com.spring.model.InfoData;
import com.spring.model.ReturnInfoList;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<InfoData> returnInfoList;

	// 构造
	public MessageAdapter(Context context, ReturnInfoList returnInfoList) {
		mInflater = LayoutInflater.from(context);
		// The adapter keeps the list returned by getInfoList, and getCount and getView read that
		// same list on every call.
		this.returnInfoList = returnInfoList.getInfoList();
		
	}

	@Override
	public int getCount() {
		return returnInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and the five findViewById lookups happen only for a new row. A recycled row
		// gets its holder back from the tag, so rebinding costs only the setText calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.mymessageadapter, null);
			holder.title = (TextView) convertView.findViewById(R.id.txtitle);
			holder.txInfoContent = (TextView) convertView
					.findViewById(R.id.txInfoContent);
			holder.txInfoSource = (TextView) convertView
					.findViewById(R.id.txInfoSource);
			holder.txInfoDate = (TextView) convertView
					.findViewById(R.id.txInfoDate);
			holder.txInfoFlag = (TextView) convertView
					.findViewById(R.id.txInfoFlag);
			holder.txInfoFlag.setTag(position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}
		// Each field is shown after a fixed label (title, content, source, date, status) and is
		// read from the entry at position.
		holder.title.setText("消息标题:" + returnInfoList.get(position).getInfoCaption());
		holder.txInfoContent.setText("消息内容:" + returnInfoList.get(position).getInfoContent());
		holder.txInfoSource.setText("消息来源:" + returnInfoList.get(position).getInfoSource());
		holder.txInfoDate.setText("消息日期:" + returnInfoList.get(position).getInfoDate());
		holder.txInfoFlag.setText("消息状态:" + returnInfoList.get(position).getInfoFlag());
		return convertView;
	}

	

	/**
	 * Holds the row's TextViews so they are looked up once per inflated row.
	 */
	public class ViewHolder {
		public TextView title;
		public TextView txInfoContent;
		public TextView txInfoSource;
		public TextView txInfoDate;
		public TextView txInfoFlag;
	}

}
