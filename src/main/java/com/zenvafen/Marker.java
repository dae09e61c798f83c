/*
 * An empty final class that declares no fields and no methods.
 */
package com.zenvafen;

public final class Marker {
}
