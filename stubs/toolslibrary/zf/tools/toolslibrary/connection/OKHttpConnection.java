// Stand-in for zf.tools.toolslibrary.connection.OKHttpConnection (the maker's library, not served):
// form POSTs handed on to OkHttp 3.x.
package zf.tools.toolslibrary.connection;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OKHttpConnection {
    private static final OkHttpClient client = new OkHttpClient();

    private static Request request(String url, HashMap<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }

    /** Asynchronous form post; the callback runs on OkHttp's thread. */
    public static void post(String url, HashMap<String, String> params, Callback callback) {
        client.newCall(request(url, params)).enqueue(callback);
    }

    /** Blocking form post. */
    public static Response post(String url, HashMap<String, String> params) throws IOException {
        return client.newCall(request(url, params)).execute();
    }
}
