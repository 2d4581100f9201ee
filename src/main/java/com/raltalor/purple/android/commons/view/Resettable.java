/*
 * Contract for objects that can be put back into an initial state by a single reset call.
 */
package com.raltalor.purple.android.commons.view;

public interface Resettable {
    
    public void reset();
}
