/*
 * Hands out increasing int ids, thread-safely; the first call returns 10001.
 */
package net.jalrirel.zenvafen.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

    private static final AtomicInteger counter = new AtomicInteger(10000);

    public static int nextId() {
        return counter.incrementAndGet();
    }
}
