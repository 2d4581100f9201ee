/*
 * A subscription code with the time it was recorded, compared by code alone. The code is stored
 * upper-cased, so codes that differ only in case are equal and hash alike. The time serves only to
 * order keys, newest first, through SubscriptionCodeComparator. The Gson deserializer builds keys
 * through the constructor, and TYPE_SET supplies the generic type for a Set of keys.
 */
package com.raltalor.purple.android.kiosk;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Comparator;
import java.util.Locale;
import java.util.Set;

public class SkuKey {

    public static class SkuKeyDeserializer implements com.google.gson.JsonDeserializer<SkuKey> {

        @Override
        public SkuKey deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) throws JsonParseException {
            final JsonObject object = json.getAsJsonObject();
            // object.get returns null for a missing member, so a missing code or time ends in a
            // NullPointerException rather than a JsonParseException.
            final String code = object.get("code").getAsString();
            final long time = object.get("time").getAsLong();
            // Going through the constructor upper-cases the code read from JSON.
            return new SkuKey(code, time);
        }

    }

    public static class SubscriptionCodeComparator implements Comparator<SkuKey> {

        /**
         * @param object1 first
         * @param object2 second
         * @return A negative integer if object2 < object1, 0 if both are equal, a positive integer otherwise.
         */
        @Override
        public int compare(SkuKey object1, SkuKey object2) {
            // Orders by time, descending: keys with times 100 and 200 compare 200 against 100, a
            // positive result, so the newer key sorts first.
            return Long.valueOf(object2.time).compareTo(object1.time);
        }

    }

    public static final Type TYPE_SET = new com.google.gson.reflect.TypeToken<Set<SkuKey>>() {
    }.getType();

    @com.google.gson.annotations.SerializedName("code")
    private final String code;

    @com.google.gson.annotations.SerializedName("time")
    private final long time;

    public SkuKey(String code, long time) {
        // Locale.ENGLISH keeps the upper-casing independent of the device locale; a null code
        // throws here.
        this.code = code.toUpperCase(Locale.ENGLISH);
        this.time = time;
    }

    public SkuKey(String code) {
        this(code, System.currentTimeMillis());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (SkuKey.class != o.getClass())) {
            return false;
        }

        SkuKey skuKey = (SkuKey) o;

        // Time is ignored, so ("abc", 1) and ("ABC", 2) are equal and a Set keeps only one of
        // them.
        return (code != null) ? code.equals(skuKey.code) : (skuKey.code == null);
    }

    public String getCode() {
        return code;
    }

    @Override
    public int hashCode() {
        return (code != null) ? code.hashCode() : 0;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[code=").append(code);
        sb.append(", time=").append(time);
        sb.append("]");
        return sb.toString();
    }

    /**
     *
     * @param collection set of codes
     * @param code code to find
     * @return either true if found otherwise false
     */
    public static boolean containsCode(Collection<SkuKey> collection, String code) {
        for (SkuKey skuKey : collection) {
            // The match ignores case, so a lower-case query finds the stored upper-case code; a
            // null code argument throws.
            if (code.equalsIgnoreCase(skuKey.code)) {
                return true;
            }
        }
        return false;
    }

}
