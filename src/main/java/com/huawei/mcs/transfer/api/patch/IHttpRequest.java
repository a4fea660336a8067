package com.huawei.mcs.transfer.api.patch;

/**
 * define method of http request.
 * 
 */
public interface IHttpRequest
{
    // 普通请求（上传、下载均非普通的请求.如：目录操作）
    int TYPE_NORMAL = 0;

    // 上传请求
    int TYPE_UPLOAD = TYPE_NORMAL + 1;

    // 下载请求
    int TYPE_DOWNLOAD = TYPE_NORMAL + 2;

    /**
     * add request property.
     * 
     * @param key : key.
     * @param value : value.
     */
    void addRequestProperty(String key, String value);
    
    /**
     * Get request params string.
     * 
     * @return request params string.
     */
    String getParamsString();
    
    /**
     * Get request ID.
     * 
     * @return request ID.
     */
    int getRequestID();

    /**
     * Get http request method.
     * 
     * @return the http request method.
     */
    String getRequestMethod();

    /**
     * Get request url.
     * 
     * @return request url.
     */
    String getRequestUrl();

    /**
     * Set request ID.
     * 
     * @param requestID : request ID.
     */
    void setRequestID(int requestID);

    /**
     * Set request method.
     * 
     * @param requestMethod : requestMethod.
     */
    void setRequestMethod(String requestMethod);

    /**
     * Set request url.
     * 
     * @param requestUrl : requesturl.
     */
    void setRequestUrl(String requestUrl);
    
	/**
	 * HttpClient picks the OkHttp client and body handling from this value and casts upload and
	 * download requests to UploadRequest or DownloadRequest, so the type must match the class.
	 */
	public int getType();
}
