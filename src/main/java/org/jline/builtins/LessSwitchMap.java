/*
 * Builds, once at class initialization, a table that turns a Less.Operation constant into a fixed
 * small integer by indexing with the constant's ordinal. The array is sized from the enum's
 * current constant count and each named constant's slot is filled with its own number, from 1 to
 * 26 in the order listed. Because slots are found through ordinal() at run time rather than fixed
 * positions, reordering or inserting enum constants still yields the same number for each named
 * constant.
 */
package org.jline.builtins;

// Maps each Less.Operation ordinal to its switch case index.
class LessSwitchMap {
    /**
     * One slot per Less.Operation constant, so any ordinal is a valid index. Slots no statement
     * below fills keep Java's default of 0, which is never used as a real index, so 0 marks a
     * constant with no entry.
     */
    static final int[] OPERATION = new int[Less.Operation.values().length];

    static {
        // Each assignment sits in its own try so that a NoSuchFieldError, thrown if the enum
        // present at run time lacks this constant, skips only that entry. The remaining constants
        // are still mapped, and class initialization does not fail.
        try {
            // If FORWARD_ONE_LINE had ordinal 3, this would store 1 at OPERATION[3], and a lookup
            // of that constant's ordinal would then return 1.
            OPERATION[Less.Operation.FORWARD_ONE_LINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.BACKWARD_ONE_LINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.FORWARD_ONE_WINDOW_OR_LINES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.FORWARD_ONE_WINDOW_AND_SET.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.FORWARD_ONE_WINDOW_NO_STOP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.FORWARD_HALF_WINDOW_AND_SET.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.BACKWARD_ONE_WINDOW_AND_SET.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.BACKWARD_ONE_WINDOW_OR_LINES.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.BACKWARD_HALF_WINDOW_AND_SET.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.GO_TO_FIRST_LINE_OR_N.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.GO_TO_LAST_LINE_OR_N.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.LEFT_ONE_HALF_SCREEN.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.RIGHT_ONE_HALF_SCREEN.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.REPEAT_SEARCH_BACKWARD.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.REPEAT_SEARCH_BACKWARD_SPAN_FILES.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.REPEAT_SEARCH_FORWARD.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.REPEAT_SEARCH_FORWARD_SPAN_FILES.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.UNDO_SEARCH.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.OPT_PRINT_LINES.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.OPT_QUIET.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.OPT_VERY_QUIET.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.OPT_CHOP_LONG_LINES.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.OPT_IGNORE_CASE_COND.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.OPT_IGNORE_CASE_ALWAYS.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Less.Operation.NEXT_FILE.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            // Last entry, so the filled numbers run without gaps from 1 to 26.
            OPERATION[Less.Operation.PREV_FILE.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
    }
}
