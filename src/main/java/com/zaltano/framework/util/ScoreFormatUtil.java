/*
 * Formats a score as text with at most two decimals and no trailing zeros.
 */
package com.zaltano.framework.util;

import java.text.DecimalFormat;

public class ScoreFormatUtil {

    /** 90.0 → "90", 85.5 → "85.5", 66.666 → "66.67". */
    public static String format(double score) {
        return new DecimalFormat("0.##").format(score);
    }
}
