/*
 * One method takes an instance; nested a_2 builds a b_2 per instance.
 */
package de.veltelio.carusmusic.resources;

public interface b_2<T> {
    void a(T instance);
    interface a_2<T> {

        b_2<T> create(T instance);
    }
}
