/*
 * Its single method b returns a b_2 typed for Service.
 */
package de.veltelio.carusmusic.resources;

import android.app.Service;

public interface g_2 {
    b_2<Service> b();
}
