package com.huawei.mcs.cloud.msg.base.mms;

import android.content.Context;
import android.net.Uri;

import java.util.Calendar;

/**
 * The message provider's tables used for MMS backup and restore: the platform's MMS boxes and
 * threads, plus the message summary table some ROMs keep beside them.
 */
public final class Telephony {
    private Telephony() {
    }

    public static final class Mms {
        public static final Uri CONTENT_URI = android.provider.Telephony.Mms.CONTENT_URI;

        private Mms() {
        }

        public static final class Inbox {
            public static final Uri CONTENT_URI = android.provider.Telephony.Mms.Inbox.CONTENT_URI;
        }

        public static final class Sent {
            public static final Uri CONTENT_URI = android.provider.Telephony.Mms.Sent.CONTENT_URI;
        }

        public static final class Draft {
            public static final Uri CONTENT_URI = android.provider.Telephony.Mms.Draft.CONTENT_URI;
        }

        public static final class Outbox {
            public static final Uri CONTENT_URI = android.provider.Telephony.Mms.Outbox.CONTENT_URI;
        }
    }

    public static final class Threads {
        private Threads() {
        }

        public static long getOrCreateThreadId(Context context, String recipient) {
            return android.provider.Telephony.Threads.getOrCreateThreadId(context, recipient);
        }
    }

    /** One row per message with its grouping day, kept by the ROM's message app. */
    public static final class MessageSummary {
        public static final Uri CONTENT_URI = Uri.parse("content://mms-sms/message-summary");

        private MessageSummary() {
        }

        /** The start (local time, ms) of the day that holds date. */
        public static long getGroupDate(long date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis();
        }
    }
}
