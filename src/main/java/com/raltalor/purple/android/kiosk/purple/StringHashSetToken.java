package com.raltalor.purple.android.kiosk.purple;

import com.google.gson.reflect.TypeToken;

import java.util.HashSet;

// Gson type token for a set of strings.
public class StringHashSetToken extends TypeToken<HashSet<String>> {
}
