/*
 * Enum with three constants, OpenProfile, OpenReceived and OpenComments, and no methods.
 */
package com.zenvafen.model;

public enum NotifAction {
    OpenProfile,
    OpenReceived,
    OpenComments
}
