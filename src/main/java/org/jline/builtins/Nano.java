package org.jline.builtins;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.jline.builtins.Less.*;
import static org.jline.builtins.Nano.Operation.*;
import static org.jline.builtins.Nano.WriteFormat.*;

public class Nano {
    public enum Operation {
        QUIT("\030"), WRITE("\017"), READ("\022"), UP("\033[A", "\020"), DOWN("\033[B", "\016"),
        LEFT("\033[D", "\002"), RIGHT("\033[C", "\006"), INSERT("\r", "\t"), BACKSPACE("\177", "\b"),
        DELETE("\004"), WRAP("\033l"), NUMBERS("\033n"), SMOOTH_SCROLLING("\033s"), MOUSE_SUPPORT("\033m"),
        ONE_MORE_LINE("\033o"), CLEAR_SCREEN("\014"), PREV_BUFFER("\033<"), NEXT_BUFFER("\033>"), CUR_POS("\003"),
        PREV_WORD("\033 "), NEXT_WORD("\0"), BEGINNING_OF_LINE("\001"), END_OF_LINE("\005"), FIRST_LINE("\033\\"),
        LAST_LINE("\033/"), PREV_PAGE("\031"), NEXT_PAGE("\026"), SCROLL_UP("\033-"), SCROLL_DOWN("\033="),
        SEARCH("\027"), NEXT_SEARCH("\033w"), HELP("\007"), CONSTANT_CURSOR("\033c"), VERBATIM("\033v"),
        MATCHING("\033]"), MOUSE_EVENT("\033[M"), CANCEL("\003"), ACCEPT("\r"), MAC_FORMAT("\033m"),
        DOS_FORMAT("\033d"), APPEND_MODE("\033a"), PREPEND_MODE("\033p"), BACKUP("\033b"), NEW_BUFFER("\033f"),
        CASE_SENSITIVE("\033c"), BACKWARDS("\033b"), REGEXP("\033r"), NO("n"), YES("y");

        String[] keys;

        Operation(String... keys) {
            this.keys = keys;
        }
    }

    public enum WriteMode { WRITE, APPEND, PREPEND }

    public enum WriteFormat { UNIX, DOS, MAC }

    class Buffer {
        String text = "", file = "";
        int pos, first;
        boolean modified;
        WriteFormat format = UNIX;
    }

    final Reader in;
    final PrintStream out;
    final int rows, columns;
    final Map<String, Operation> keys = keys(EnumSet.range(QUIT, MOUSE_EVENT));
    final EnumSet<Operation> on = EnumSet.noneOf(Operation.class);
    final List<Buffer> buffers = new ArrayList<>();
    Buffer b;
    String message, search;
    // The layout of the last screen drawn
    String[] lines;
    int line, col, top, h, margin, width;

    public Nano(InputStream in, PrintStream out, int rows, int columns) {
        this.in = new InputStreamReader(in, UTF_8);
        this.out = out;
        this.rows = rows;
        this.columns = columns;
    }

    public void run(List<Path> files) throws IOException {
        for (Path f : files) {
            buffers.add(b = Files.exists(f) ? load(f.toString()) : new Buffer());
            b.file = f.toString();
        }
        if (buffers.isEmpty()) buffers.add(new Buffer());
        b = buffers.get(0);
        while (!buffers.isEmpty()) {
            try {
                draw();
                String k = readKey(in, keys.keySet());
                message = null;
                if (keys.containsKey(k) || k.charAt(0) >= ' ') perform(keys.getOrDefault(k, INSERT), k);
            } catch (EOFException e) {
                break;
            } catch (IOException | PatternSyntaxException e) {
                message = "" + e;
            }
        }
        put(out, rows - 1, "\033[?1000l");
    }

    static Map<String, Operation> keys(Set<Operation> ops) {
        Map<String, Operation> map = new LinkedHashMap<>();
        for (Operation op : ops) for (String k : op.keys) map.put(k, op);
        return map;
    }

    void perform(Operation op, String k) throws IOException {
        switch (NanoSwitchMap.OPERATION[op.ordinal()]) {
        case 1:
            String answer = b.modified ? prompt("Save modified buffer?", "", EnumSet.of(NO, YES)) : "n";
            if (!"n".equals(answer) && !("y".equals(answer) && write())) break;
            buffers.remove(b);
            if (!buffers.isEmpty()) b = buffers.get(0);
            break;
        case 2: write(); break;
        case 3:
            String name = prompt("File to insert", "", EnumSet.of(NEW_BUFFER));
            if (name == null) break;
            Buffer read = load(name);
            if (on.contains(NEW_BUFFER)) buffers.add(b = read); else insert(read.text);
            message = "Read " + count(read.text) + " lines";
            break;
        case 4: go(line - 1, col); break;
        case 5: go(line + 1, col); break;
        case 6: b.pos = Math.max(0, b.pos - 1); break;
        case 7: b.pos = Math.min(b.text.length(), b.pos + 1); break;
        case 8:
            insert(k.replace('\r', '\n'));
            int blank = b.text.lastIndexOf(' ', b.pos - 1);
            if (on.contains(WRAP) && col >= width && blank > b.pos - col - 1) edit(blank, blank + 1, "\n");
            break;
        case 9:
            if (b.pos == 0) break;
            b.pos--;
        case 10:
            if (b.pos < b.text.length()) edit(b.pos, b.pos + 1, "");
            break;
        case 39: case 40: case 41: case 42:
            // Each turns off its neighbour: DOS and MAC, APPEND and PREPEND
            on.remove(Operation.values()[op.ordinal() ^ 1]);
        case 11: case 12: case 13: case 14: case 15: case 33: case 43: case 44: case 45: case 46: case 47:
            if (!on.remove(op)) on.add(op);
            if (op == MOUSE_SUPPORT) out.print("\033[?1000" + (on.contains(op) ? 'h' : 'l'));
            break;
        case 16: out.print("\033[2J"); break;
        case 17: case 18:
            b = buffers.get((buffers.indexOf(b) + (op == NEXT_BUFFER ? 1 : buffers.size() - 1)) % buffers.size());
            break;
        case 19: message = position(); break;
        case 20: case 21:
            int word = find(Pattern.compile("\\b\\w"), op == PREV_WORD, false);
            if (word >= 0) b.pos = word;
            break;
        case 22: b.pos -= col; break;
        case 23: b.pos += lines[line].length() - col; break;
        case 24: b.pos = 0; break;
        case 25: b.pos = b.text.length(); break;
        case 26: case 27: case 28: case 29:
            int d = op == PREV_PAGE ? -h : op == NEXT_PAGE ? h : op == SCROLL_UP ? -1 : 1;
            b.first = Math.max(0, Math.min(b.first + d, lines.length - 1));
            go(Math.max(b.first, Math.min(line + (Math.abs(d) == h ? d : 0), b.first + h - 1)), col);
            break;
        case 30:
            String text = prompt("Search", "", EnumSet.range(CASE_SENSITIVE, REGEXP));
            if (text == null) break;
            if (!text.isEmpty()) search = text;
        case 31:
            if (search == null) break;
            int at = find(Pattern.compile(on.contains(REGEXP) ? search : Pattern.quote(search),
                    on.contains(CASE_SENSITIVE) ? 0 : Pattern.CASE_INSENSITIVE), on.contains(BACKWARDS), true);
            if (at < 0) message = "\"" + search + "\" not found"; else b.pos = at;
            break;
        case 32:
            StringBuilder help = new StringBuilder();
            keys.forEach((key, o) -> help.append(String.format("%-5s%-20s",
                    key.charAt(0) == 27 ? "M-" + key.substring(1) : "^" + (char) (key.charAt(0) ^ 64), o)));
            for (int r = 0, n = Math.max(1, columns / 25) * 25; r < rows; r++) put(out, r, cut(help.toString(), r * n, n));
            readKey(in, keys.keySet());
            break;
        case 34: insert(readKey(in, new HashSet<>())); break;
        case 35:
            String brackets = "([{<)]}>";
            int n = brackets.indexOf((b.text + " ").charAt(b.pos)), p = b.pos, depth = 0;
            if (n >= 0) do {
                char c = b.text.charAt(p);
                depth += c == brackets.charAt(n) ? 1 : c == brackets.charAt(n ^ 4) ? -1 : 0;
            } while (depth > 0 && (p += n < 4 ? 1 : -1) >= 0 && p < b.text.length());
            if (n >= 0 && depth == 0) b.pos = p; else message = "No matching bracket";
            break;
        case 36:
            in.read();
            int x = in.read() - 33, y = in.read() - 33 - top;
            if (y >= 0 && y < h) go(b.first + y, x - margin);
        }
    }

    // A line typed on the status row; null when cancelled
    String prompt(String label, String text, EnumSet<Operation> ops) throws IOException {
        ops.addAll(EnumSet.of(BACKSPACE, CANCEL, ACCEPT));
        Map<String, Operation> map = keys(ops);
        while (true) {
            String shown = label;
            for (Operation t : ops) if (on.contains(t)) shown += " [" + t + "]";
            put(out, rows - 1, shown + ": " + text);
            String k = readKey(in, map.keySet());
            Operation op = map.getOrDefault(k, INSERT);
            switch (NanoSwitchMap.OPERATION[op.ordinal()]) {
            case 8: text += k.charAt(0) >= ' ' ? k : ""; break;
            case 9: text = cut(text, 0, text.length() - 1); break;
            case 37: message = "Cancelled"; return null;
            case 38: return text;
            case 48: case 49: return k;
            default: perform(op, k);
            }
        }
    }

    boolean write() throws IOException {
        on.removeAll(EnumSet.range(MAC_FORMAT, PREPEND_MODE));
        if (b.format != UNIX) on.add(b.format == DOS ? DOS_FORMAT : MAC_FORMAT);
        String name = prompt("File Name to Write", b.file, EnumSet.range(MAC_FORMAT, BACKUP)), eol;
        if (name == null) return false;
        b.format = on.contains(DOS_FORMAT) ? DOS : on.contains(MAC_FORMAT) ? MAC : UNIX;
        switch (NanoSwitchMap.WRITE_FORMAT[b.format.ordinal()]) {
        case 2: eol = "\r\n"; break;
        case 3: eol = "\r"; break;
        default: eol = "\n";
        }
        String text = (b.text.isEmpty() || b.text.endsWith("\n") ? b.text : b.text + "\n").replace("\n", eol);
        Path path = Paths.get(name);
        String old = Files.exists(path) ? new String(Files.readAllBytes(path), UTF_8) : "";
        if (on.contains(BACKUP) && Files.exists(path)) Files.write(Paths.get(name + "~"), old.getBytes(UTF_8));
        switch (NanoSwitchMap.WRITE_MODE[(on.contains(APPEND_MODE) ? WriteMode.APPEND
                : on.contains(PREPEND_MODE) ? WriteMode.PREPEND : WriteMode.WRITE).ordinal()]) {
        case 2: text = old + text; break;
        case 3: text += old;
        }
        Files.write(path, text.getBytes(UTF_8));
        b.file = name;
        b.modified = false;
        message = "Wrote " + count(b.text) + " lines";
        return true;
    }

    Buffer load(String name) throws IOException {
        Buffer read = new Buffer();
        String t = new String(Files.readAllBytes(Paths.get(name)), UTF_8);
        read.file = name;
        read.format = t.contains("\r\n") ? DOS : t.contains("\r") ? MAC : UNIX;
        read.text = t.replace("\r\n", "\n").replace('\r', '\n');
        return read;
    }

    static int count(String t) {
        return t.split("\n", -1).length - (t.isEmpty() || t.endsWith("\n") ? 1 : 0);
    }

    void edit(int from, int to, String s) {
        b.text = b.text.substring(0, from) + s + b.text.substring(to);
        b.modified = true;
    }

    void insert(String s) {
        edit(b.pos, b.pos, s);
        b.pos += s.length();
    }

    void go(int l, int c) {
        l = Math.max(0, Math.min(l, lines.length - 1));
        b.pos = Math.max(0, Math.min(c, lines[l].length()));
        for (int i = 0; i < l; i++) b.pos += lines[i].length() + 1;
    }

    // First match after the cursor, or last before it
    int find(Pattern p, boolean back, boolean wrap) {
        List<Integer> all = new ArrayList<>();
        Matcher m = p.matcher(b.text);
        for (int s = 0; s <= b.text.length() && m.find(s); s = m.start() + 1) all.add(m.start());
        int found = -1;
        for (int a : all) if (back ? a < b.pos : a > b.pos && found < 0) found = a;
        return found < 0 && wrap && !all.isEmpty() ? all.get(back ? all.size() - 1 : 0) : found;
    }

    String position() {
        return "line " + (line + 1) + "/" + lines.length + ", col " + (col + 1) + "/" + (lines[line].length() + 1);
    }

    void draw() {
        lines = b.text.split("\n", -1);
        line = b.text.substring(0, b.pos).split("\n", -1).length - 1;
        col = b.pos - b.text.lastIndexOf('\n', b.pos - 1) - 1;
        top = on.contains(ONE_MORE_LINE) ? 1 : 2;
        h = rows - 1 - top;
        margin = on.contains(NUMBERS) ? 5 : 0;
        width = columns - margin;
        if (line < b.first || line >= b.first + h) {
            b.first = on.contains(SMOOTH_SCROLLING) ? (line < b.first ? line : line - h + 1) : Math.max(0, line - h / 2);
        }
        put(out, 0, (b.file.isEmpty() ? "New Buffer" : b.file) + (b.modified ? "  Modified" : ""));
        put(out, 1, "");
        for (int r = 0, i = b.first; r < h; r++, i++) {
            String number = margin > 0 && i < lines.length ? String.format("%4d ", i + 1) : "",
                    text = i < lines.length ? lines[i].replace('\t', ' ') : "";
            put(out, top + r, number + cut(text, i == line ? col / width * width : 0, width));
        }
        put(out, rows - 1, message != null ? message : on.contains(CONSTANT_CURSOR) ? position() : "");
        out.print("\033[" + (top + line - b.first + 1) + ";" + (margin + col % width + 1) + "H");
        out.flush();
    }
}
