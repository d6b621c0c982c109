/*
 * Holds either an Order or a Survey plus its orderListItem as a Serializable value; each
 * two-argument constructor sets one of the two items and nulls the other.
 */
package com.jalvimex.sa.android.data;

import java.io.Serializable;

public class JobItem implements Serializable {

    private static final long serialVersionUID = 905991168536978577L;

    public Order orderItem;
    public Survey surveyItem;

    public orderListItem thisOrderListItem;

    /**
     * Leaves all three fields null until they are assigned directly.
     */
    public JobItem() {

    }

    public JobItem(Order order, orderListItem listItem) {
        orderItem = order;
        surveyItem = null;
        thisOrderListItem = listItem;
    }

    public JobItem(Survey survey, orderListItem listItem) {
        surveyItem = survey;
        orderItem = null;
        thisOrderListItem = listItem;
    }
}
