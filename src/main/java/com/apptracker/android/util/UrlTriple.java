/*
 * Holds three values of any types in public final fields that the constructor sets once and
 * nothing changes afterwards.
 */
package com.apptracker.android.util;

// Three values kept together: a resource's URL and the two strings that go with it
public class UrlTriple<A, B, C> {

    public final A first;
    public final B second;
    public final C third;

    public UrlTriple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
