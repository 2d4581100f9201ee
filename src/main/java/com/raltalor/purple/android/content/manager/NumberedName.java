/*
 * Name source that tags its base name with a running number, so a base "Disk" comes back as "Disk
 * #1", then "Disk #2" on the next call.
 */
package com.raltalor.purple.android.content.manager;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.StringCompanionObject;

public final class NumberedName extends LazyName {
    private final AtomicInteger counter;

    // Every call appends the next running number to the base name.
    @Override
    protected String getName() {
        String baseName = super.getName();
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // English locale keeps the number in ASCII digits whatever the device locale is.
        Locale locale = Locale.ENGLISH;
        String text = "%s #%d";
        // The counter starts at 0 and incrementAndGet returns the new value, so numbering begins
        // at 1 and no two calls get the same number, even across threads.
        Object[] args = new Object[]{baseName, this.counter.incrementAndGet()};
        text = String.format(locale, text, Arrays.copyOf(args, args.length));
        return text;
    }

    public NumberedName(String name) {
        super(name);
        this.counter = new AtomicInteger();
    }
}
