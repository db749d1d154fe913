package org.jline.builtins;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.junit.Test;

import static org.junit.Assert.*;

public class BuiltinsTest {
    static final String LINES = "1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n";
    final ByteArrayOutputStream screen = new ByteArrayOutputStream();
    final List<Path> files = new ArrayList<>();

    InputStream keys(String keys, String... texts) throws IOException {
        files.clear();
        for (String t : texts) files.add(Files.write(Files.createTempFile(null, null), t.getBytes()));
        return new ByteArrayInputStream(keys.getBytes());
    }

    Less less(String keys, String... texts) throws IOException {
        Less less = new Less(keys(keys, texts), new PrintStream(screen), 5, 20);
        less.run(files);
        return less;
    }

    Nano nano(String keys, String... texts) throws IOException {
        Nano nano = new Nano(keys(keys, texts), new PrintStream(screen), 6, 20);
        nano.run(files);
        return nano;
    }

    String file(String suffix) throws IOException {
        return new String(Files.readAllBytes(Paths.get(files.get(0) + suffix)));
    }

    @Test
    public void less() throws IOException {
        Less less = less("-N-S-Qk-i/C\r\033n", "0123456789abc", "x");
        assertFalse(screen.toString().contains("\007"));
        assertEquals("[      1 0123456789ab]", "" + less.display(0));
        assertEquals("Pattern not found", less.message);
        assertEquals(2, less("3z z w1du2jG\033 6<jkb", LINES).top);
        less = less("/[13579]\rnN:n\033N\033u\033)\033)\033(", LINES, "x");
        assertEquals("9 0 false 10", less.top + " " + less.file + " " + less.highlight + " " + less.offset);
    }

    @Test
    public void nano() throws IOException {
        assertEquals("a\tb\nx\003", nano("ab\002\t\005\rcd\177\bcx\033v\003\0\033 \001\004").b.text);
        assertEquals("aaaa bbbb cccc\ndddddd", nano("\033laaaa bbbb cccc dddddd").b.text);
        assertEquals(11, nano("\016\006\016\020\033/\033\\\026\033=\033=\033-\005", LINES).b.pos);
        assertEquals(5, nano("\033m\033[M \"$\033]\006\006\033]", "x(a[b]\nc)").b.pos);
        assertEquals("b", nano("\033]\033>\033>\033<", "a(", "b").b.text);
        nano("\033n\033o\033c\033s\016\016\016\016\016\007x\003", LINES);
        assertTrue(screen.toString().matches("(?s).*No matching.*\033\\[5;6H.*\\^X   QUIT.*line 6/11, col 1/2.*"));
        Nano nano = nano("\005\027\033c\033r\033b[B.]\r\033w\027x\r", "B.b");
        assertEquals("0 \"x\" not found", nano.b.pos + " " + nano.message);
        nano("x\017\033d\033b\ry\017\033b\033p\r", "a\r\nb");
        assertEquals("xya\nb\nxa\nb\na\r\nb", file("") + file("~"));
        String read = "\022" + files.get(0) + "\r";
        nano = nano(read + "\022\033f" + read.substring(1) + "\033<\030y\033m\033a\r", "c");
        assertEquals("xya\nb\nxa\nb\n cxya\rb\rxa\rb\rc\r", nano.b.text + " " + file(""));
        assertTrue(nano("\017/no/such\rz\030n").buffers.isEmpty());
    }
}
