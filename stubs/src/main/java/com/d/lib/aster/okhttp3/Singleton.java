/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.okhttp3;

import com.d.lib.aster.aster.base.Params;
import com.d.lib.aster.okhttp3.request.DeleteRequest;
import com.d.lib.aster.okhttp3.request.DownloadRequest;
import com.d.lib.aster.okhttp3.request.GetRequest;
import com.d.lib.aster.okhttp3.request.HeadRequest;
import com.d.lib.aster.okhttp3.request.OptionRequest;
import com.d.lib.aster.okhttp3.request.PatchRequest;
import com.d.lib.aster.okhttp3.request.PostRequest;
import com.d.lib.aster.okhttp3.request.PutRequest;
import com.d.lib.aster.okhttp3.request.UploadRequest;

/** Request factories bound to the shared client. */
public interface Singleton {
    DownloadRequest.Singleton download(String url, Params params);

    PatchRequest.Singleton patch(String url, Params params);

    PostRequest.Singleton post(String url, Params params);

    PutRequest.Singleton put(String url, Params params);

    UploadRequest.Singleton upload(String url);

    DownloadRequest.Singleton download(String url);

    GetRequest.Singleton get(String url);

    PostRequest.Singleton post(String url);

    GetRequest.Singleton get(String url, Params params);

    DeleteRequest.Singleton delete(String url, Params params);

    HeadRequest.Singleton head(String url, Params params);

    OptionRequest.Singleton options(String url, Params params);
}
