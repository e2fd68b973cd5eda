// Stand-in for zf.tools.toolslibrary.connection.OKHttpTools (the maker's library, not served).
package zf.tools.toolslibrary.connection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class OKHttpTools {
    /** The query string to append to url: "?a=1&b=2", or "&a=1&b=2" when url already has a "?". */
    public static String disposeGetParams(String url, HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sb.length() == 0 && !url.contains("?") ? "?" : "&")
                        .append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}
