/*
 * Looks up a Person by integer id and persists an updated Person.
 */
package com.app.lineone.mock;

public interface PersonDao {
    Person getPerson(int id);

    boolean update(Person person);
}
