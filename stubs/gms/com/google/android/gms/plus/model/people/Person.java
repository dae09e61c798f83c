// Stand-in for Google Play services' com.google.android.gms.plus.model.people.Person (not served by
// any registry here): the first commit's person interface plus.a.a.a_2, whose obfuscated getters
// the app calls (e birthday, f hasBirthday, g display name, h id, i image, j hasImage).
package com.google.android.gms.plus.model.people;

public interface Person extends com.google.android.gms.plus.a.a.a_2 {
}
