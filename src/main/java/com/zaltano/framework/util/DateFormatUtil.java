/*
 * Formats epoch milliseconds with a pattern in the China locale, using a new formatter on each
 * call.
 */
package com.zaltano.framework.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }
}
