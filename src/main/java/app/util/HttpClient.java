/*
 * Shares one AsyncHttpClient across the app and hands it out set to one retry, a five-second
 * timeout and redirects enabled. Because every getter reconfigures the same instance, a user agent
 * set by getClientWithUserAgent stays in place for later getClient callers.
 */
package app.util;

import com.zenmedor.MyApplication;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class HttpClient {

    // USING ONLY ONE INSTANCE OF CLIENT
    public static AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);

    public static AsyncHttpClient getClient() {

        client.setMaxRetriesAndTimeout(1, 5 * 1000);
        client.setEnableRedirects(true, true, true);
        return client;
    }

    public static AsyncHttpClient getClientWithUserAgent() {

        client.setMaxRetriesAndTimeout(1, 5 * 1000);
        client.setEnableRedirects(true, true, true);
        String userAgent="Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:47.0) Gecko/20100101 Firefox/47.0";
        client.setUserAgent(userAgent);

        return client;
    }

    public static RequestHandle getWithParams(String url,
                                              RequestParams params, ResponseHandlerInterface responseHandler) {

        // Only spaces are encoded, so "a b" becomes "a%20b" before being appended to
        // MyApplication.appUrl; every other character passes through unchanged.
        url = url.replaceAll(" ", "%20");

        if (params == null) params = new RequestParams();

        params.put("oklol", MyApplication.get());

        return getClient().get(MyApplication.appUrl +url, params, responseHandler);
    }

}
