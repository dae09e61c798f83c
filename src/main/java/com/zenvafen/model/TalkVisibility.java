/*
 * Parsing maps only the exact string "false" to Hidden and every other value to Revealed.
 */
package com.zenvafen.model;

public enum TalkVisibility {
    Hidden,
    Revealed,
    Downloaded;

    public static TalkVisibility fromApiName(String name) {
        return "false".equals(name) ? Hidden : Revealed;
    }
}
