/*
 * Where a talk was posted, mapped to and from the API strings "private", "wall" and "myPosts".
 */
package com.zenvafen.model;

public enum TalkLocation {
    Private,
    WallToWall,
    MyWall;

    public String getApiName() {
        return this == Private ? "private" :
            this == WallToWall ? "wall" :
                this == MyWall ? "myPosts" :
                    null;
    }

    /**
     * Matching is case-sensitive, so "Wall" or "MyPosts" give null, as do null and empty input.
     */
    public static TalkLocation fromApiName(String name) {
        return "private".equals(name) ? Private :
            "wall".equals(name) ? WallToWall :
                "myPosts".equals(name) ? MyWall :
                    null;
    }
}
