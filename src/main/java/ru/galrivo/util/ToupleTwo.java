/*
 * Mutable pair with public fields; the update classes use it to pass a status code and a text to
 * listeners.
 */
package ru.galrivo.util;

/**
 * Пара значений
 */
public class ToupleTwo<A, B> {

    public A first;
    public B second;

    public ToupleTwo(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
