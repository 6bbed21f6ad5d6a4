/*
 * Holds three int colors as a hash key. set lets one instance be reused for lookups, and clone
 * gives an independent copy that later set calls cannot change.
 */
package com.incors.plaf.alloy;

/**
 * Key of the grip tile cache: the base, shadow and highlight colors of a tile.
 */
class GradientKey implements Cloneable {

    private int center;
    private int start;
    private int end;

    GradientKey(int center, int start, int end) {
        set(center, start, end);
    }

    void set(int center, int start, int end) {
        this.center = center;
        this.start = start;
        this.end = end;
    }

    public Object clone() {
        return new GradientKey(center, start, end);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof GradientKey)) {
            return false;
        }
        GradientKey key = (GradientKey) obj;
        return key.center == center && key.start == start && key.end == end;
    }

    public int hashCode() {
        // Field order counts: (1, 2, 3) hashes to (31 + 2) * 31 + 3 = 1026, but (3, 2, 1) to (93 +
        // 2) * 31 + 1 = 2946.
        return (center * 31 + start) * 31 + end;
    }
}
