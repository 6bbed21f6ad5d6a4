package com.incors.plaf.alloy;

/**
 * Switches the painters to their alternate code paths. Both must stay false.
 */
final class Flags {

    static boolean reverse = false;

    static boolean reverseOrder = false;

    private Flags() {
    }
}
