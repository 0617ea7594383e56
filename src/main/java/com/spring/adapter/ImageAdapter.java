/*
 * Feeds the banner ViewFlow an endless run of positions that wrap around the image addresses. Each
 * getView loads the address for position modulo the array length through ImageBetter. It also sets
 * a click handler that finds the reply entry with the matching one-based ImageIndex and opens its
 * link.
 */
package com.spring.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.spring.gowhere.R;
import com.spring.model.ImageData;
import com.spring.model.ReturnImageList;
import com.spring.util.ImageBetter;

/**
 * The banner's endless strip: position p shows urls[p % urls.length], the slide of ImageIndex
 * p % urls.length + 1, and a click on it opens that entry's LinkUrl.
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private String[] urls;
	private ReturnImageList imagelist;

	public ImageAdapter(Context context, String[] urls, ReturnImageList imagelist) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.urls = urls;
		this.imagelist = imagelist;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE lets the flow keep stepping forward; every other method wraps the
		// position back into urls.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return urls[position % urls.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_item, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imgView);
		// urls must hold at least one address, since each position is taken modulo its length.
		ImageBetter.getInstance().displayImage(urls[position % urls.length], imageView);
		// One-based, as ImageIndex is: with three urls, position 4 shows urls[1] and opens the
		// entry with index 2.
		final int imageIndex = position % urls.length + 1;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a reply or its list the click has no effect.
				if (imagelist == null || imagelist.getImageList() == null) {
					return;
				}
				for (ImageData data : imagelist.getImageList()) {
					if (data.getImageIndex() == imageIndex) {
						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getLinkUrl()));
						try {
							context.startActivity(it);
						} catch (ActivityNotFoundException e) {
							// With no app to open the link, the click only logs the exception.
							e.printStackTrace();
						}
						return;
					}
				}
			}
		});
		return convertView;
	}
}
