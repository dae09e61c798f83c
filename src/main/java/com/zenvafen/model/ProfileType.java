/*
 * Profile visibility with a two-way mapping to the API strings "public" and "private"; parsing
 * ignores case and returns null for anything else.
 */
package com.zenvafen.model;

public enum ProfileType {
    Public,
    Private;

    public String getApiName() {
        return this == Public ? "public" :
            this == Private ? "private" :
                null;
    }

    public static ProfileType fromApiName(String name) {
        return "private".equalsIgnoreCase(name) ? Private :
            "public".equalsIgnoreCase(name) ? Public :
                null;
    }
}
