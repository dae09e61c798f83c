// Stand-in for Google Play services' PersonBuffer under its obfuscated name
// com.google.android.gms.plus.a.a.c, as the first commit's plus/d.java returns it.
package com.google.android.gms.plus.a.a;

import com.google.android.gms.plus.model.people.Person;

import java.util.List;

public final class c implements com.google.android.gms.plus.person.c {
    private final List<Person> people;

    public c(List<Person> people) {
        this.people = people;
    }

    @Override
    public int b() {
        return people.size();
    }

    @Override
    public Person b(int index) {
        return people.get(index);
    }

    /** Nothing to free: the people are plain objects. */
    @Override
    public void c() {
    }
}
