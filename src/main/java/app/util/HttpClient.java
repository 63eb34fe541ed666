package app.util;

import com.zenmedor.MyApplication;

import d.d.a.a.a_2;
import d.d.a.a.c_2;
import d.d.a.a.r;
import d.d.a.a.s;

public class HttpClient {

    // USING ONLY ONE INSTANCE OF CLIENT
    private static a_2 client = new a_2(true, 80, 443);

    public static a_2 getClient() {

        client.t(1, 5 * 1000);
        client.s(true, true, true);
        return client;
    }

    public static a_2 getClientWithUserAgent() {

        client.t(1, 5 * 1000);
        client.s(true, true, true);
        String userAgent="Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:47.0) Gecko/20100101 Firefox/47.0";
        client.u(userAgent);

        return client;
    }

    public static r getWithParams(String url,
                                              s params, c_2 responseHandler) {

        url = url.replaceAll(" ", "%20");

        if (params == null) params = new s();

        params.h("oklol", MyApplication.get());

        return getClient().q(MyApplication.appUrl +url, params, responseHandler);
    }

}
