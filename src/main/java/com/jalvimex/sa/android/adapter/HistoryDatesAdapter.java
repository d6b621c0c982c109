/*
 * Feeds a ListView with one text row per string of a list of months, reusing a recycled row when
 * the list offers one.
 */
package com.jalvimex.sa.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.sa.android.activities.R;

import java.util.ArrayList;

/**
 * The months that have payment history, one history_list_item each.
 */
public class HistoryDatesAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<String> dates;

	public HistoryDatesAdapter(Context context, ArrayList<String> dates) {
		this.context = context;
		this.dates = dates;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows, and getItem and getView,
		// which do not check for null, are not reached.
		return dates == null ? 0 : dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, which needs history_list_item's root to be a
		// TextView, else the casts fail.
		TextView date = (TextView) convertView;
		if (date == null)
			date = (TextView) LayoutInflater.from(context).inflate(R.layout.history_list_item, parent, false);
		date.setText(dates.get(position));
		return date;
	}
}
