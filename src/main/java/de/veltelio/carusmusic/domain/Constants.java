/*
 * An empty class that declares no fields, constants or methods.
 */
package de.veltelio.carusmusic.domain;

public class Constants {
}
