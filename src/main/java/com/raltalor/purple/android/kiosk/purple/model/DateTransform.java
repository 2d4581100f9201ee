/*
 * Converts dates to and from text for the Simple XML framework, with one SimpleDateFormat built
 * from the caller's pattern in the German locale and shared by read and write.
 */
package com.raltalor.purple.android.kiosk.purple.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.transform.Transform;

public class DateTransform implements Transform<Date> {

    private final DateFormat mFormat;

    /**
     * @param pattern as specified in {@link SimpleDateFormat}
     */
    public DateTransform(String pattern) {
        mFormat = new SimpleDateFormat(pattern, Locale.GERMAN);
    }

    @Override
    public String write(Date value) throws Exception {
        return mFormat.format(value);
    }

    @Override
    public Date read(String value) throws Exception {
        return mFormat.parse(value);
    }
}
