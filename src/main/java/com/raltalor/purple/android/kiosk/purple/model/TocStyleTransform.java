/*
 * Lets Simple XML read and write a TOC style as its key, with unknown keys failing through
 * TocStyle.fromValue.
 */
package com.raltalor.purple.android.kiosk.purple.model;

import org.simpleframework.xml.transform.Transform;

public class TocStyleTransform implements Transform<TocStyle> {

    @Override
    public String write(TocStyle value) throws Exception {
        return value.getStyle();
    }

    @Override
    public TocStyle read(String value) throws Exception {
        return TocStyle.fromValue(value);
    }
}
