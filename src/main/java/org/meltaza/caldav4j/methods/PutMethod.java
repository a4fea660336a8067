package org.meltaza.caldav4j.methods;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.fortuna.ical4j.model.Calendar;

import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.methods.StringRequestEntity;

/**
 * PUT of an iCalendar body, with the collected etags sent as If-Match or If-None-Match.
 */
public class PutMethod extends org.apache.commons.httpclient.methods.PutMethod {
    private final List<String> etags = new ArrayList<String>();

    private boolean ifMatch = false;

    private boolean ifNoneMatch = false;

    public void addEtag(String etag) {
        etags.add(etag);
    }

    public void setIfMatch(boolean ifMatch) {
        this.ifMatch = ifMatch;
    }

    public void setIfNoneMatch(boolean ifNoneMatch) {
        this.ifNoneMatch = ifNoneMatch;
    }

    public void setRequestBody(Calendar calendar) {
        setTextBody(calendar.toString());
    }

    protected void setTextBody(String body) {
        try {
            setRequestEntity(new StringRequestEntity(body, "text/calendar", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void addRequestHeaders(HttpState state, HttpConnection conn) throws IOException, HttpException {
        super.addRequestHeaders(state, conn);
        if (etags.isEmpty()) {
            return;
        }
        StringBuilder value = new StringBuilder();
        for (String etag : etags) {
            if (value.length() > 0) {
                value.append(", ");
            }
            value.append(etag);
        }
        if (ifMatch) {
            setRequestHeader("If-Match", value.toString());
        } else if (ifNoneMatch) {
            setRequestHeader("If-None-Match", value.toString());
        }
    }
}
