/*
 * A received push message, exposed only as a map of string keys to string values.
 */
package com.raltalor.purple.android.app.push;

import java.util.Map;

public interface PushMessage {
    Map<String, String> getData();
}
