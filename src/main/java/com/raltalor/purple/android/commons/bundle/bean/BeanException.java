/*
 * Checked exception thrown by BeanProperty when the name is empty or no accessor matches it.
 */
package com.raltalor.purple.android.commons.bundle.bean;

/**
 * A bean property that cannot be accessed.
 */
public class BeanException extends Exception {

    public BeanException(String message) {
        super(message);
    }
}
