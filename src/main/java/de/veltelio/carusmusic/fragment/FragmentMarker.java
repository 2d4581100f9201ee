/*
 * Empty marker interface with no members; implementing it adds no behavior.
 */
package de.veltelio.carusmusic.fragment;

public interface FragmentMarker {

}
