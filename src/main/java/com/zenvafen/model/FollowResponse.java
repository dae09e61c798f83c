/*
 * Enum with two constants, Accept and Decline, and no behavior of its own.
 */
package com.zenvafen.model;

public enum FollowResponse {
    Accept,
    Decline
}
