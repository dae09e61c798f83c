/*
 * Follow relationship states with a case-insensitive parser: "friends" gives Approved, "pending"
 * gives Pending, and anything else, including null, gives None.
 */
package com.zenvafen.model;

public enum FollowStatus {
    Approved,
    Pending,
    None;

    public static FollowStatus fromApiName(String name) {
        return "friends".equalsIgnoreCase(name) ? Approved :
            "pending".equalsIgnoreCase(name) ? Pending :
                "false".equalsIgnoreCase(name) ? None :
                    None;
    }
}
