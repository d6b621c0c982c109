/*
 * Holds one payment record for the report's filters; paid and approved are fixed at construction,
 * while the flow type can be replaced later.
 */
package com.jalvimex.sa.android.data;

import java.io.Serializable;

/**
 * A payment record as the report filters it: its flow type (the server's link, until named)
 * and whether it is paid and approved ("1" or "0").
 */
public class RefundData implements Serializable{
	private static final long serialVersionUID = 1L;

	private String flowTypeLink;
	private String paid;
	private String approved;

	public RefundData(String flowTypeLink, String paid, String approved) {
		this.flowTypeLink = flowTypeLink;
		this.paid = paid;
		this.approved = approved;
	}

	public String getFlowTypeLink() {
		return flowTypeLink;
	}

	/**
	 * This is the only setter, so the flow type is the one field that can change after the record
	 * is built.
	 */
	public void setFlowTypeLink(String flowTypeLink) {
		this.flowTypeLink = flowTypeLink;
	}

	public String getPaid() {
		return paid;
	}

	public String getApproved() {
		return approved;
	}
}
