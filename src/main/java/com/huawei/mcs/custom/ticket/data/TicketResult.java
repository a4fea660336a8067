package com.huawei.mcs.custom.ticket.data;

import org.simpleframework.xml.Root;

/** Reply of the ticket login calls; callers look only at the request's result. */
@Root(strict = false)
public class TicketResult {
}
