/*
 * Immutable pair of an integer id and a name, both set once by the constructor.
 */
package com.app.lineone.mock;

public class Person {

    private final int id;
    private final String name;

    public Person(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
