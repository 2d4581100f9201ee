/*
 * Its single method d returns a b_2 typed for Activity.
 */
package de.veltelio.carusmusic.resources;

import android.app.Activity;

public interface d_2 {
    b_2<Activity> d();
}
