package org.meltaza.caldav4j.methods;

import org.apache.commons.httpclient.methods.EntityEnclosingMethod;

/**
 * DELETE that may carry a body (the batch delete sends the list of events in it).
 */
public class DeleteMethod extends EntityEnclosingMethod {
    public DeleteMethod(String uri) {
        super(uri);
    }

    @Override
    public String getName() {
        return "DELETE";
    }
}
