/*
 * Keeps a one-to-one mapping between keys and values using two HashMaps, one for each direction,
 * which every mutator updates together. put first removes any pair that already uses the key or
 * the value, so neither map keeps a stale entry. For example, after put(a, 1) and then put(b, 1),
 * a is gone and getByValue(1) returns b. Mutators return this so calls can be chained.
 */
package com.zenvafen.util;

import java.util.ArrayList;
import java.util.HashMap;

public class BiMap<KEY, VALUE> {
    private HashMap<KEY, VALUE> forward = new HashMap<>();
    /**
     * Inverse of forward; both maps must always hold the same pairs.
     */
    private HashMap<VALUE, KEY> reverse = new HashMap<>();

    public BiMap() {
        // Empty
    }

    public VALUE getByKey(KEY key) {
        return forward.get(key);
    }

    public KEY getByValue(VALUE value) {
        return reverse.get(value);
    }

    public BiMap put(KEY key, VALUE value) {
        // Both removals are needed, because removing only by key would leave an old key for this
        // value in both maps.
        removeByKey(key);
        removeByValue(value);
        forward.put(key, value);
        reverse.put(value, key);
        return this;
    }

    public BiMap removeByKey(KEY key) {
        VALUE oldvalue = forward.remove(key);
        // Only a pair that was actually removed needs its reverse entry cleared.
        if(oldvalue != null) {
            reverse.remove(oldvalue);
        }
        return this;
    }

    public BiMap removeByValue(VALUE value) {
        KEY key = reverse.remove(value);
        // Clears the matching forward entry so the two maps stay mirror images.
        if(key != null) {
            forward.remove(key);
        }
        return this;
    }

    public boolean containsValue(VALUE value) {
        return reverse.containsKey(value);
    }

    public BiMap clear() {
        forward.clear();
        reverse.clear();
        return this;
    }

    /**
     * Returns a new list, so changing it does not touch the map; the order follows HashMap
     * iteration and is not defined.
     */
    public ArrayList<KEY> keys() {
        ArrayList<KEY> result = new ArrayList<>();
        for(KEY key : forward.keySet()) {
            result.add(key);
        }
        return result;
    }
}
