/*
 * Concrete push connection that only passes the Context to ConnectionBase and adds no behaviour of
 * its own.
 */
package cn.evledex.pns.net;

import android.content.Context;

import cn.evledex.pns.connection.ConnectionBase;

public class PushConnection extends ConnectionBase{

    public PushConnection(Context context) {
        super(context);
    }

}
