/*
 * Holds two lookup tables, each indexed by a CoroutineStart ordinal, that map DEFAULT, ATOMIC,
 * UNDISPATCHED and LAZY to the case numbers 1 to 4 in declaration order. Both tables are filled
 * once, in the static initializer, with the same contents, and any ordinal not set there reads as
 * 0.
 */
package app.coroutines;

import kotlinx.coroutines.CoroutineStart;

/**
 * Switch maps from CoroutineStart ordinals to case numbers.
 */
public final class CoroutineStartSwitchMap {
    /**
     * Sized from values().length, so any CoroutineStart ordinal indexes inside the array.
     */
    public static final int[] $SwitchMap$kotlinx$coroutines$CoroutineStart = new int[CoroutineStart.values().length];
    public static final int[] $SwitchMap$kotlinx$coroutines$CoroutineStart$;

    static {
        CoroutineStart start = CoroutineStart.DEFAULT;
        $SwitchMap$kotlinx$coroutines$CoroutineStart[start.ordinal()] = 1;
        CoroutineStart start1 = CoroutineStart.ATOMIC;
        $SwitchMap$kotlinx$coroutines$CoroutineStart[start1.ordinal()] = 2;
        CoroutineStart start2 = CoroutineStart.UNDISPATCHED;
        $SwitchMap$kotlinx$coroutines$CoroutineStart[start2.ordinal()] = 3;
        CoroutineStart start3 = CoroutineStart.LAZY;
        $SwitchMap$kotlinx$coroutines$CoroutineStart[start3.ordinal()] = 4;
        // Built after the first table and filled from the same four constants, so LAZY maps to 4
        // in both.
        $SwitchMap$kotlinx$coroutines$CoroutineStart$ = new int[CoroutineStart.values().length];
        $SwitchMap$kotlinx$coroutines$CoroutineStart$[start.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$CoroutineStart$[start1.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$CoroutineStart$[start2.ordinal()] = 3;
        $SwitchMap$kotlinx$coroutines$CoroutineStart$[start3.ordinal()] = 4;
    }
}
