/*
 * Map of a presenter's saved values; PresenterStateStore stores the map itself as one serializable
 * Bundle entry.
 */
package com.raltalor.purple.android.presenter;

import java.util.HashMap;

public class PresenterState {

    private HashMap<String, Object> values = new HashMap<String, Object>();

    HashMap<String, Object> getValues() {
        return values;
    }

    void setValues(HashMap<String, Object> values) {
        this.values = values;
    }

}
