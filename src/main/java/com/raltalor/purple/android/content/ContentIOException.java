/*
 * A distinct IOException type with only the default constructor, so no message.
 */
package com.raltalor.purple.android.content;

import java.io.IOException;

public final class ContentIOException extends IOException {
}
