// Stand-in for Google Play services' com.google.android.gms.plus.model.people.PersonBuffer (not
// served by any registry here): the people of one loaded page.
package com.google.android.gms.plus.model.people;

import java.util.List;

public final class PersonBuffer {
    private final List<Person> people;

    public PersonBuffer(List<Person> people) {
        this.people = people;
    }

    public int getCount() {
        return people.size();
    }

    public Person get(int index) {
        return people.get(index);
    }

    /** Nothing to free: the people are plain objects. */
    public void release() {
    }
}
