/*
 * Declares an empty final class with no members or behaviour.
 */
package net.jalrirel.zenvafen;

public final class Utils {
}
