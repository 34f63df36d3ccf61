/*
 * Binds ContentsItem objects to contents_item rows, reusing inflated rows through a
 * ContentsViewHolder tag. displayMode picks each row's second line: 1 shows the description or a
 * placeholder, and 2 and 3 show fixed status messages. Each row gets a ContentsClickListener that
 * reads this adapter's mode, date and items on tap.
 */
package com.obdera.chinaacc.newspaper.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.newspaper.phone.R;
import com.obdera.chinaacc.newspaper.phone.entity.ContentsItem;

import java.util.ArrayList;

public class ContentsAdapter extends BaseAdapter {
	ArrayList items;
	Context context;
	/**
	 * Values other than 1, 2 or 3 leave the second line untouched, so a recycled row keeps its old
	 * text.
	 */
	public int displayMode = 1;
	public String date;

	public ContentsAdapter(ArrayList items, Context context) {
		this.items = items;
		this.context = context;

	}

	public void setDisplayMode(int mode) {
		this.displayMode = mode;
	}

	public void setDate(String date) {
		this.date = date;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ContentsViewHolder holder;
		if (convertview == null) {
			convertview = View.inflate(context, R.layout.contents_item, null);
			holder = new ContentsViewHolder();
			holder.name = (TextView) convertview.findViewById(R.id.contents_name);
			holder.content = (TextView) convertview.findViewById(R.id.contents_cont);
			convertview.setTag(holder);
		} else {
			holder = (ContentsViewHolder) convertview.getTag();
		}
		ContentsItem item = (ContentsItem) items.get(position);
		holder.name.setText(item.getTitle());
		if (displayMode == 1) {
			String str = item.getDescription();
			if ((str != null) && (!str.equals(""))) {
				holder.content.setText(str);
			} else {
				holder.content.setText("当前没有简介");
			}
		}
		if(displayMode == 2){
			holder.content.setText("本期没有手机报");
		}
		if(displayMode == 3){
			holder.content.setText("网络链接失败，无法获取数据");
		}
		// A fresh listener on every bind makes a recycled row open the position it now shows.
		holder.content.setOnClickListener(new ContentsClickListener(this, position));

		
		return convertview;
	}
}
