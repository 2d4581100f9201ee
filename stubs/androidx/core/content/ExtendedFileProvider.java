// Stand-in for ExtendedFileProvider (no such AndroidX class is published): AndroidX's FileProvider does the work.
package androidx.core.content;

/** Shares app files as content URIs; getUriForFile is FileProvider's. */
public class ExtendedFileProvider extends FileProvider {
}
