package cn.evledex.pns.data.constant;

import cn.evledex.pns.data.ErrorInfo2;

/**
 * 默认TCP服务器地址
 */
public class ServerConfig {


    /**
     * Returns a new instance on every call, built from a fixed host and port 7711.
     */
    public static ErrorInfo2 getDefaultServer() {
		return new ErrorInfo2("push.example", 7711);
	}

}
