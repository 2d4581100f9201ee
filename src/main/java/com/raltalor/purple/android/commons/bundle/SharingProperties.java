/*
 * Maps the sharing element of a page: the optional text and externalUrl attributes, each null when
 * absent, returned by plain getters.
 */
package com.raltalor.purple.android.commons.bundle;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * How a page is shared: the text that goes with it and the web address it is shared under.
 */
@Root(name = "sharing", strict = false)
public class SharingProperties {

    @Attribute(name = "text", required = false)
    private String text;

    @Attribute(name = "externalUrl", required = false)
    private String externalUrl;

    public String getText() {
        return text;
    }

    public String getExternalUrl() {
        return externalUrl;
    }
}
