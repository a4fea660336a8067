/*
 * Process-wide configuration for the push client: the first getInstance call builds it from that
 * Context, taking the server URL from the app's "pnsurl" meta-data and the app id and key from app
 * metadata. Getters fall back to defaults or fresh metadata lookups when a stored value is
 * missing, and sign() hashes the id, content and key through CidUtils.md5.
 */
package cn.evledex.pns.data.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.evledex.pns.data.ErrorInfo2;
import cn.evledex.pns.data.constant.ServerConfig;
import cn.evledex.pns.util.AppMetaData;
import cn.evledex.pns.util.CidUtils;

/**
 * 配置管理器-单例模式
 *
 */
public class PnsConfig {
	private static volatile PnsConfig instance;

	private Context context;
	private Endpoint endpoint = null;
	private Credentials credentials;

	/**
	 * Double-checked locking on a volatile field; once the instance exists, the Context passed to
	 * later calls is ignored.
	 */
	public static PnsConfig getInstance(final Context context) {

		if (instance == null) {
			synchronized (PnsConfig.class) {
				if (instance == null) {
					instance = new PnsConfig(context);
				}
			}
		}
		return instance;
	}

	/**
	 * endpoint must exist before initConfig runs, since initConfig writes into it.
	 */
	private PnsConfig(final Context context) {
		this.context = context;
		endpoint = new Endpoint();
		initConfig();
		loadCredentials();
	}

	/**
	 * Server info always starts from ServerConfig's default; only the URL can be overridden, and a
	 * missing, empty or unreadable "pnsurl" falls back to the built-in URL.
	 */
	private void initConfig() {
		endpoint.setErrorInfo(ServerConfig.getDefaultServer());
		// 服务地址可由 meta-data "pnsurl" 指定
		String url = null;
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (meta != null) url = meta.getString("pnsurl");
		} catch (PackageManager.NameNotFoundException e) {
		}
		endpoint.setUrl(TextUtils.isEmpty(url) ? getDefaultUrl() : url);
	}

	public String getServerUrl() {
		if (endpoint != null && !TextUtils.isEmpty(endpoint.getUrl())) {
			return endpoint.getUrl();
		} else {
			return getDefaultUrl();
		}
	}

	/**
	 * With no stored server info, reads the socket address from app metadata again on each call.
	 */
	public ErrorInfo2 getErrorInfo() {
		if (endpoint != null && endpoint.getErrorInfo() != null) {
			return endpoint.getErrorInfo();
		} else {
			return AppMetaData.getSocketAddress(context);
		}
	}

	public String getAppId() {
		if (credentials != null) {
			return credentials.getAppId();
		} else {
			return AppMetaData.getPnsId(context);
		}
	}

	/**
	 * Each call replaces credentials with a new object built from the current metadata.
	 */
	public void loadCredentials() {
		credentials = new Credentials();
		credentials.setAppId(AppMetaData.getPnsId(context));
		credentials.setAppKey(AppMetaData.getPnsKey(context));
	}

	/**
	 * Hashes appId + content + appKey joined in that order, e.g. id "a", content "b", key "c" hash
	 * "abc"; returns "" without credentials. A null appId makes the StringBuilder constructor
	 * throw.
	 */
	public String sign(final String content) {
		if (credentials != null) {
			return CidUtils
					.md5(new StringBuilder(credentials.getAppId()).append(
							content).append(credentials.getAppKey()).toString());
		} else {
			return "";
		}
	}

	final class Endpoint {

		protected String url;
		protected ErrorInfo2 errorInfo;

		public ErrorInfo2 getErrorInfo() {
			return errorInfo;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(final String url) {
			this.url = url;
		}

		public void setErrorInfo(final ErrorInfo2 errorInfo) {
			this.errorInfo = errorInfo;
		}
	}

	final class Credentials {

		protected String appId;
		protected String appKey;

		public String getAppId() {
			return appId;
		}

		public String getAppKey() {
			return appKey;
		}

		public void setAppId(final String appId) {
			this.appId = appId;
		}

		public void setAppKey(final String appKey) {
			this.appKey = appKey;
		}
	}

	private String getDefaultUrl() {
		return "https://push.example:8443/rsv/";
	}

	/**
	 * Fixed at 4 and separate from PNS_VERSION.
	 */
	public int getVersion() {
		return 4;
	}
}
