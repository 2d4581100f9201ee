/*
 * Holds one name/value pair read from a property element. Both attributes are required, so Simple
 * fails to read a property missing either, while strict=false ignores any extra attributes.
 * Equality and hash use both strings, and null matches only null.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "property", strict = false)
public class PropertyDto {

    public static final String NAME = "name";

    public static final String VALUE = "value";

    @Attribute(name = NAME)
    protected String mName;

    @Attribute(name = VALUE)
    protected String mValue;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final PropertyDto that = (PropertyDto) o;

        if (mName != null ? !mName.equals(that.mName) : that.mName != null) {
            return false;
        }
        return mValue != null ? mValue.equals(that.mValue) : that.mValue == null;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public int hashCode() {
        // Mixes the name hash with the value hash using multiplier 31, counting null as 0.
        int result = mName != null ? mName.hashCode() : 0;
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        return result;
    }

    public void setName(final String name) {
        mName = name;
    }

    public void setValue(final String value) {
        mValue = value;
    }
}
