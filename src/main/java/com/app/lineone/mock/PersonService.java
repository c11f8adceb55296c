/*
 * Renames a stored person by fetching it through the injected PersonDao, then saving a new Person
 * with the same id.
 */
package com.app.lineone.mock;

/**
 * Description ：mockito测试
 */
public class PersonService {

    private final PersonDao personDao;

    public PersonService(PersonDao personDao) {
        this.personDao = personDao;
    }

    public boolean update(int id, String name) {
        Person person = personDao.getPerson(id);
        // No stored person means false is returned and update is never called.
        if (person == null) {
            return false;
        }
        Person person1 = new Person(person.getId(), name);
        return personDao.update(person1);
    }
}
