// Stand-in for Google Play services' PersonBuffer as the app names it,
// com.google.android.gms.plus.person.c; the load result's buffer plus.a.a.c is one.
package com.google.android.gms.plus.person;

import com.google.android.gms.plus.model.people.Person;

public interface c {
    /** getCount() */
    int b();

    /** get(int) */
    Person b(int index);

    /** release() */
    void c();
}
