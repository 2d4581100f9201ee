/*
 * Wraps an Android Bundle that holds longs, floats, doubles, strings, booleans, nulls and nested
 * bundles. It converts the bundle to and from a MessagePack byte stream, and also to and from a
 * Parcel. toBytes writes each entry as a key string followed by its value, with no map header.
 * fromBytes reads key/value pairs until the input ends and rebuilds nested bundles from a
 * dedicated extension type. Parcel transport passes the wrapped Bundle through CREATOR and
 * writeToParcel.
 */
package com.raltalor.purple.storytellingengine.android;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.raltalor.purple.android.commons.bundle.BundleUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.msgpack.core.ExtensionTypeHeader;
import org.msgpack.core.MessageFormat;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StorytellingBundle implements Parcelable {

    private static final Logger LOGGER = LoggerFactory.getLogger(StorytellingBundle.class);

    private final Bundle bundle;

    public StorytellingBundle() {
        bundle = new Bundle();
    }

    /**
     * Reads with this class's loader so that nested StorytellingBundle entries can be recreated
     * from the parcel.
     */
    protected StorytellingBundle(Parcel in) {
        bundle = in.readBundle(StorytellingBundle.class.getClassLoader());
    }

    public static final Creator<StorytellingBundle> CREATOR = new Creator<StorytellingBundle>() {
        @Override
        public StorytellingBundle createFromParcel(Parcel in) {
            return new StorytellingBundle(in);
        }

        @Override
        public StorytellingBundle[] newArray(int size) {
            return new StorytellingBundle[size];
        }
    };

    /**
     * Example: a bundle holding only key "n" with the Long 5 is the string "n" followed by the
     * integer 5, and it reads back as putLong("n", 5). Every integer becomes a long whatever width
     * it was packed with, so it must be read through getLong.
     */
    public static StorytellingBundle fromBytes(byte[] bytes) throws IOException {
        StorytellingBundle bundle = new StorytellingBundle();
        try (org.msgpack.core.MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bytes)) {
            while (unpacker.hasNext()) {
                String key = unpacker.unpackString();
                MessageFormat format = unpacker.getNextFormat();
                Bundle nativeBundle = bundle.bundle;
                // The value type is peeked before unpacking so that the matching typed getter
                // consumes it.
                switch (format.getValueType()) {
                    case BOOLEAN:
                        nativeBundle.putBoolean(key, unpacker.unpackBoolean());
                        break;
                    case INTEGER:
                        nativeBundle.putLong(key, unpacker.unpackLong());
                        break;
                    case FLOAT:
                        // Single-precision values stay floats and double-precision values become
                        // doubles, matching what packFloat and packDouble write.
                        if (format == MessageFormat.FLOAT32) {
                            nativeBundle.putFloat(key, unpacker.unpackFloat());
                        } else if (format == MessageFormat.FLOAT64) {
                            nativeBundle.putDouble(key, unpacker.unpackDouble());
                        }
                        break;
                    case STRING:
                        nativeBundle.putString(key, unpacker.unpackString());
                        break;
                    case EXTENSION:
                        ExtensionTypeHeader header = unpacker.unpackExtensionTypeHeader();
                        byte type = header.getType();
                        if (0x42 == type) { // B(byte) is used for StorytellingBundle
                            // The payload is itself the complete byte stream of a child bundle, so
                            // it is decoded recursively with the same tag that writeMessagePack
                            // uses.
                            StorytellingBundle child = StorytellingBundle.fromBytes(unpacker.readPayload(header.getLength()));
                            nativeBundle.putParcelable(key, child);
                        } else {
                            LOGGER.warn("Unknown extension type: {}", Integer.toHexString(type));
                        }
                        break;
                    case NIL:
                        // a NULL entry
                        unpacker.unpackNil();
                        // Null is kept as a string entry so the key still exists, and
                        // writeMessagePack packs it back as nil.
                        nativeBundle.putString(key, null);
                        break;
                    // Maps, arrays and binary values have no counterpart here and abort the whole
                    // read.
                    default:
                        throw new UnsupportedOperationException("We cannot read this type: " + format);
                }
            }
        }
        return bundle;
    }

    public byte[] toBytes() throws IOException {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            // The packer is closed before the array is taken, because closing flushes its buffered
            // output into the stream.
            try (MessagePacker packer = MessagePack.newDefaultPacker(out)) {
                writeMessagePack(packer);
            }
            return out.toByteArray();
        }
    }

    /**
     * Value types are tested in a fixed order. A nested bundle is packed as an extension whose
     * payload is the child's own toBytes. Any other non-null type throws, possibly after earlier
     * entries have already been written to the packer.
     */
    protected void writeMessagePack(final MessagePacker packer) throws IOException {
        for (String key : bundle.keySet()) {
            Object obj = bundle.get(key);
            packer.packString(key);
            boolean isLong = obj instanceof Long;
            boolean isFloat = obj instanceof Float;
            boolean isDouble = obj instanceof Double;
            boolean isString = obj instanceof String;
            boolean isBoolean = obj instanceof Boolean;
            if (isLong) {
                packer.packLong(((Long) obj));
            } else if (isFloat) {
                packer.packFloat(((Float) obj));
            } else if (isDouble) {
                packer.packDouble(((Double) obj));
            } else if (isString) {
                packer.packString(((String) obj));
            } else if (isBoolean) {
                packer.packBoolean(((Boolean) obj));
            } else if (obj instanceof StorytellingBundle) {
                StorytellingBundle child = (StorytellingBundle) obj;
                org.msgpack.value.ValueFactory.newExtension((byte) 0x42, child.toBytes()).writeTo(packer);
            } else if (obj != null) {
                throw new UnsupportedOperationException("Cannot write unknown value type: " + obj);
            } else {
                // a NULL entry
                packer.packNil();
            }
        }
    }

    public void putLong(String key, long value) {
        bundle.putLong(key, value);
    }

    public void putFloat(String key, float value) {
        bundle.putFloat(key, value);
    }

    public void putString(String key, String value) {
        bundle.putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
    }

    public void putChild(String key, StorytellingBundle value) {
        bundle.putParcelable(key, value);
    }

    public boolean containsKey(String key) {
        return bundle.containsKey(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return bundle.getBoolean(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return bundle.getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return bundle.getFloat(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return bundle.getString(key, defaultValue);
    }

    public StorytellingBundle getChild(String key) {
        return bundle.getParcelable(key);
    }

    public boolean isEmpty() {
        return bundle.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || StorytellingBundle.class != o.getClass()) {
            return false;
        }

        StorytellingBundle that = (StorytellingBundle) o;

        if (bundle != null ? !BundleUtils.bundlesEqual(bundle, that.bundle) : that.bundle != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Only the key set feeds the hash, so bundles with the same keys but different values
        // share a hash.
        return bundle != null ? bundle.keySet().hashCode() : 0;
    }
}
