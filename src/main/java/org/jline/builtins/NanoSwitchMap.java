/*
 * Builds three lookup tables, one each for Nano.WriteMode, Nano.WriteFormat and Nano.Operation,
 * each indexed by a constant's ordinal and holding a small integer for that constant. The static
 * block fills WRITE_MODE with 1 to 3, then creates and fills WRITE_FORMAT with 1 to 3, then
 * creates and fills OPERATION with 1 to 49, numbering each table on its own in the order listed.
 * Every assignment is guarded separately, so a constant missing from the enum at run time leaves
 * only its own slot at 0. The tables are filled once when the class is initialized, and the JVM
 * finishes that before any other code reads the fields.
 */
package org.jline.builtins;

// Maps the ordinals of Nano's Operation, WriteFormat and WriteMode enums to switch case indices.
class NanoSwitchMap {
    /**
     * Indexed by Nano.Operation ordinal; holds 1 to 49 for the constants named below and 0 for any
     * other.
     */
    static final int[] OPERATION;
    /**
     * Indexed by Nano.WriteFormat ordinal; UNIX, DOS and MAC get 1, 2 and 3, any other constant
     * stays 0.
     */
    static final int[] WRITE_FORMAT;
    /**
     * Indexed by Nano.WriteMode ordinal and created here at its declaration, so it exists before
     * the static block starts writing into it; WRITE, APPEND and PREPEND get 1, 2 and 3.
     */
    static final int[] WRITE_MODE = new int[Nano.WriteMode.values().length];

    static {
        // A NoSuchFieldError, raised if the running enum has no constant of this name, is caught
        // and ignored so that only this one slot stays 0 and the other entries and class
        // initialization go ahead.
        try {
            WRITE_MODE[Nano.WriteMode.WRITE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            WRITE_MODE[Nano.WriteMode.APPEND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            WRITE_MODE[Nano.WriteMode.PREPEND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // A static final field with no initializer must be assigned exactly once in the static
        // initializer before use, so the array is created here, just before its first write. Its
        // length comes from the current WriteFormat constant count.
        WRITE_FORMAT = new int[Nano.WriteFormat.values().length];
        try {
            WRITE_FORMAT[Nano.WriteFormat.UNIX.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            WRITE_FORMAT[Nano.WriteFormat.DOS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            WRITE_FORMAT[Nano.WriteFormat.MAC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Created only after the other two tables are filled; nothing here reads them, so the
        // order changes none of the values. Sizing from values().length gives every Operation
        // ordinal a slot, including constants this block never names.
        OPERATION = new int[Nano.Operation.values().length];
        try {
            // Numbering restarts at 1 for this table, independent of WRITE_MODE and WRITE_FORMAT.
            // If QUIT had ordinal 0, OPERATION[0] would become 1.
            OPERATION[Nano.Operation.QUIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.WRITE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.READ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.UP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.DOWN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.LEFT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.RIGHT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.INSERT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.BACKSPACE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.DELETE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.WRAP.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.NUMBERS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.SMOOTH_SCROLLING.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.MOUSE_SUPPORT.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.ONE_MORE_LINE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.CLEAR_SCREEN.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.PREV_BUFFER.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.NEXT_BUFFER.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.CUR_POS.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.PREV_WORD.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.NEXT_WORD.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.BEGINNING_OF_LINE.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.END_OF_LINE.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.FIRST_LINE.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.LAST_LINE.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.PREV_PAGE.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.NEXT_PAGE.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.SCROLL_UP.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.SCROLL_DOWN.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.SEARCH.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.NEXT_SEARCH.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.HELP.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.CONSTANT_CURSOR.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.VERBATIM.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.MATCHING.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.MOUSE_EVENT.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.CANCEL.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.ACCEPT.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            // These entries hold only their list positions, 39 and 40; they are not linked to the
            // 3 and 2 that WRITE_FORMAT holds for MAC and DOS.
            OPERATION[Nano.Operation.MAC_FORMAT.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.DOS_FORMAT.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.APPEND_MODE.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.PREPEND_MODE.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.BACKUP.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.NEW_BUFFER.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.CASE_SENSITIVE.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.BACKWARDS.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.REGEXP.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            OPERATION[Nano.Operation.NO.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            // Last entry, so the Operation numbers run without gaps from 1 to 49, each used once.
            OPERATION[Nano.Operation.YES.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
    }
}
