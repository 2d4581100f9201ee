/*
 * Holds a name fixed at construction, and toString returns it through the protected getName, so a
 * subclass that overrides getName changes what toString prints without touching the stored field.
 */
package com.raltalor.purple.android.content.manager;

/**
 * A name that is read each time it is needed; subclasses such as {@link NumberedName} derive it
 * anew on every read.
 */
public class LazyName {
    private final String name;

    public LazyName(String name) {
        this.name = name;
    }

    protected String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getName();
    }
}
