/*
 * Feeds a ListView with one history_row per HistoryFields record, reusing recycled rows and
 * filling seven text fields from the record.
 */
package com.jalvimex.sa.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvimex.sa.android.data.HistoryFields;
import com.welvivo.sa.android.activities.R;

import java.util.ArrayList;

/**
 * The rows of the payment history: one history_row per record.
 */
public class historyAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<HistoryFields> records;

	public historyAdapter(Context context, ArrayList<HistoryFields> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		// A null record list counts as empty, so no row is asked for.
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated; a recycled one has all seven fields set again below, so
		// no text from its earlier record stays.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.history_row, parent, false);
		// In the fields below, only the exact string "1" reads as paid; "0", null or anything else
		// shows "Not paid", and the same holds for Approved.
		HistoryFields record = records.get(position);
		((TextView) convertView.findViewById(R.id.InvoiceNumber)).setText(record.number);
		((TextView) convertView.findViewById(R.id.Dates)).setText(record.date);
		((TextView) convertView.findViewById(R.id.FlowType)).setText(record.flowType);
		((TextView) convertView.findViewById(R.id.Description)).setText(record.description);
		((TextView) convertView.findViewById(R.id.Payment)).setText(record.amount);
		((TextView) convertView.findViewById(R.id.Paid)).setText("1".equals(record.paid) ? "Paid" : "Not paid");
		((TextView) convertView.findViewById(R.id.Approved)).setText("1".equals(record.approved) ? "Approved" : "Not approved");
		return convertView;
	}
}
