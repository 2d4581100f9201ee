/*
 * Its single method c returns a b_2 typed for ContentProvider.
 */
package de.veltelio.carusmusic.resources;

import android.content.ContentProvider;

public interface f_2 {
    b_2<ContentProvider> c();
}
