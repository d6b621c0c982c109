/*
 * A holder with public fields that are read and written directly; either field may be null, since
 * nothing here sets them.
 */
package com.jalvimex.sa.android.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One job of a tab: its orders, or a survey when it has none.
 */
public class orderListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public ArrayList<Order> listOrders;
    public Survey surveyItem;
}
