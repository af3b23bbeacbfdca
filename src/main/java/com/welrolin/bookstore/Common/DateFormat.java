/*
 * Parses and formats with new SimpleDateFormat objects on every call, both using the device's
 * default locale, so no formatter is shared between calls or threads.
 */
package com.welrolin.bookstore.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Rewrites a date from one pattern to another.
 */
public class DateFormat {

    /**
     * E.g. ("yyyy-MM-dd", "dd-MM-yyyy", "2024-03-05") gives "05-03-2024". A value that does not
     * match the from pattern gives "".
     */
    public static String dateFormat(String from, String to, String value) {
        String output = "";
        try {
            // The default locale matters for patterns with names in them: "MMM" reads and writes
            // month names in the device language.
            Date date = new SimpleDateFormat(from, Locale.getDefault()).parse(value);
            if (date != null) {
                output = new SimpleDateFormat(to, Locale.getDefault()).format(date);
            }
        } catch (ParseException e) {
            // A parse failure is only logged, and the caller gets "".
            e.printStackTrace();
        }
        return output;
    }
}
