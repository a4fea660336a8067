/*
 * Reacts to the report-task broadcast. When a network is available, it asks ReportExDealCenter
 * whether to go on: if so, it runs the alarm work on a new thread; if not, it cancels the alarm.
 * Without a network it does nothing.
 */
package com.chinamobile.mcloud.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.client.logic.setting.ReportExDealCenter;
import com.chinamobile.mcloud.client.utils.NetworkUtil;

public class ReportEXRevice extends BroadcastReceiver
{

	@Override
	public void onReceive(final Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals("com.chinamobile.mcloud.client.logic.setting.ReportExDealCenter.reportTask"))
		{
			// The application context is passed on because the worker thread may still be running
			// after onReceive returns.
			reportServerErrorTask(context.getApplicationContext());

		}
	}

	private void reportServerErrorTask(final Context context)
	{

		if (NetworkUtil.checkNetwork(context))
		{
			if (ReportExDealCenter.getInstance().foreachTask(context,
					2, false))
			{
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						ReportExDealCenter.getInstance().onAlarmWakeUp(context);
					}
				}).start();

			}
			else
			{
				ReportExDealCenter.getInstance().cancelAlarm(context);
			}
		}

	}

}
