/*
 * Builds the contacts-list request URL by appending sid and a random cguid to the constant
 * CalendarHttpApiV1.URL_ADDR_GET_CONTACTS_LIST.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.library.parsers.Parser;
import cn.evledex.library.types.DroidType;

import java.util.Random;

/**
 * <p>Title: GetContactsListEntity.java</p>
 * <p>Description: 获取联系人列表</p>
 */

public class GetContactsListEntity extends BaseEntity {

	public GetContactsListEntity(Context context, Parser<DroidType> parser,
			IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}
	
	@Override
	protected void init() {
		RequestParams params = new RequestParams();
		params.put("sid", AccountPreferences.ssoid);
		params.put("cguid", String.valueOf(new Random().nextInt()));
		
		// Unlike the entities that call fullCalendarUrl with a "?func=..." string, this one takes
		// its whole base address from URL_ADDR_GET_CONTACTS_LIST, so moving the endpoint means
		// changing that constant.
		url = CalendarHttpApiV1.getUrlWithQueryString(
				CalendarHttpApiV1.URL_ADDR_GET_CONTACTS_LIST, params);

	}

}
