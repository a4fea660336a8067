package com.obletec.sdk.migureader.model;

import java.io.Serializable;

/**
 * A way to pay for a chapter or book that this reader knows: its type, price (with and without
 * vouchers), the discount text, whether it starts collapsed in the list and whether it is picked.
 */
public class LocalPayInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String payType;
    public String actualPrice;
    public String actualPriceNoneTicket;
    public String discountDesc;
    public String isCollapse;
    /** Whether the user picked this way on the charge screen. */
    public boolean selected;
}
