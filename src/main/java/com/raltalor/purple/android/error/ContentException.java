/*
 * A checked Throwable with no fields; catch (Exception) does not catch it.
 */
package com.raltalor.purple.android.error;

public final class ContentException extends Throwable {}
