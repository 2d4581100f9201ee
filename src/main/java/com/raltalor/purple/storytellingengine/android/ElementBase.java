/*
 * Declares an empty abstract type that gives subclasses no fields or methods.
 */
package com.raltalor.purple.storytellingengine.android;

public abstract class ElementBase {
}
