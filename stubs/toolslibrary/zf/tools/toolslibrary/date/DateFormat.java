// Stand-in for zf.tools.toolslibrary.date.DateFormat (the maker's library, not served).
package zf.tools.toolslibrary.date;

import java.text.SimpleDateFormat;

public class DateFormat {
    public static SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern);
    }
}
