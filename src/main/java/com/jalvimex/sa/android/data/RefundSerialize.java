/*
 * Pairs a timestamp with a list of RefundData records, both set once; DBHelper.convertToBytes
 * stores objects of this type, and the class has no getters.
 */
package com.jalvimex.sa.android.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A month's payment records as saved, with the time they were saved.
 */
public class RefundSerialize implements Serializable{
	private static final long serialVersionUID = 1L;

	private String timestamp;
	private ArrayList<RefundData> records;

	public RefundSerialize(String timestamp, ArrayList<RefundData> records) {
		this.timestamp = timestamp;
		this.records = records;
	}
}
