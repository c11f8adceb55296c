/*
 * Unit tests of PersonService.update against a mocked PersonDao. An id the dao does not know
 * returns false and writes nothing. A known id writes a Person made from the stored id and the new
 * name, then returns the dao's answer.
 */
package com.app.lineone.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class PersonServiceTest {

    private final PersonDao dao = mock(PersonDao.class);
    private final PersonService service = new PersonService(dao);

    @Test
    public void unknownIdAnswersFalseAndWritesNothing() {
        assertFalse(service.update(7, "Li"));
        verify(dao, never()).update(any());
    }

    @Test
    public void knownIdWritesTheStoredIdWithTheNewName() {
        // The stored id 3 differs from the lookup id 1, so the check below proves that the stored
        // id is written.
        when(dao.getPerson(1)).thenReturn(new Person(3, "Wang"));
        when(dao.update(any())).thenReturn(true);
        assertTrue(service.update(1, "Li"));
        ArgumentCaptor<Person> written = ArgumentCaptor.forClass(Person.class);
        verify(dao).update(written.capture());
        assertEquals(3, written.getValue().getId());
        assertEquals("Li", written.getValue().getName());
    }
}
