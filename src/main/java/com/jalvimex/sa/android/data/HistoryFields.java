/*
 * A plain holder that Parser fills field by field and historyAdapter reads; a field the XML does
 * not supply stays null.
 */
package com.jalvimex.sa.android.data;

import java.io.Serializable;

/**
 * One record of the payment history, as the server sends it: the record's number, its date,
 * flow type, description and amount, and whether it is paid and approved ("1" or "0").
 */
public class HistoryFields implements Serializable{
	private static final long serialVersionUID = 1L;

	public String number;
	public String date;
	public String flowType;
	public String description;
	public String amount;
	public String paid;
	public String approved;
}
