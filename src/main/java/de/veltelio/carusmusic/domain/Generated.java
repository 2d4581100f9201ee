/*
 * Marker annotation with no elements; without @Retention, runtime reflection cannot see it.
 */
package de.veltelio.carusmusic.domain;

public @interface Generated {
}
