/*
 * IOException subtype declaring only the default constructor, so no message.
 */
package com.raltalor.purple.android.content;

import java.io.IOException;

public final class PackageIOException extends IOException {
}
