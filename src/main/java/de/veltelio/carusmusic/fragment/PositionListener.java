/*
 * Callback interface with one method that receives a new position as a long.
 */
package de.veltelio.carusmusic.fragment;

public interface PositionListener {

    void onPositionChanged(long newPosition);
}
