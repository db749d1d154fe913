package org.jline.builtins;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.jline.builtins.Less.Operation.*;

public class Less {
    public enum Operation {
        FORWARD_ONE_LINE("j", "\r"), BACKWARD_ONE_LINE("k"), FORWARD_ONE_WINDOW_OR_LINES(" ", "f"),
        FORWARD_ONE_WINDOW_AND_SET("z"), FORWARD_ONE_WINDOW_NO_STOP("\033 "), FORWARD_HALF_WINDOW_AND_SET("d"),
        BACKWARD_ONE_WINDOW_AND_SET("w"), BACKWARD_ONE_WINDOW_OR_LINES("b"), BACKWARD_HALF_WINDOW_AND_SET("u"),
        GO_TO_FIRST_LINE_OR_N("g", "<"), GO_TO_LAST_LINE_OR_N("G", ">"), LEFT_ONE_HALF_SCREEN("\033("),
        RIGHT_ONE_HALF_SCREEN("\033)"), REPEAT_SEARCH_BACKWARD("N"), REPEAT_SEARCH_BACKWARD_SPAN_FILES("\033N"),
        REPEAT_SEARCH_FORWARD("n"), REPEAT_SEARCH_FORWARD_SPAN_FILES("\033n"), UNDO_SEARCH("\033u"),
        OPT_PRINT_LINES("-N"), OPT_QUIET("-q"), OPT_VERY_QUIET("-Q"), OPT_CHOP_LONG_LINES("-S"),
        OPT_IGNORE_CASE_COND("-i"), OPT_IGNORE_CASE_ALWAYS("-I"), NEXT_FILE(":n"), PREV_FILE(":p"),
        SEARCH_FORWARD("/"), SEARCH_BACKWARD("?"), EXIT("q");

        String[] keys;

        Operation(String... keys) {
            this.keys = keys;
        }
    }

    final Reader in;
    final PrintStream out;
    final int rows, columns;
    final Map<String, Operation> keys = new HashMap<>();
    final EnumSet<Operation> options = EnumSet.noneOf(Operation.class);
    List<Path> files;
    List<String> lines;
    Pattern pattern = Pattern.compile("(?!)");
    String message;
    int file, top, offset, window, halfWindow, count;
    boolean forward, highlight;

    public Less(InputStream in, PrintStream out, int rows, int columns) {
        this.in = new InputStreamReader(in, UTF_8);
        this.out = out;
        this.rows = rows;
        this.columns = columns;
        halfWindow = (window = rows - 1) / 2;
        for (Operation op : Operation.values()) for (String k : op.keys) keys.put(k, op);
    }

    public void run(List<Path> files) throws IOException {
        this.files = files;
        open(0);
        while (true) {
            try {
                draw();
                String k = readKey(in, keys.keySet());
                Operation op = keys.get(k);
                message = null;
                if (op == EXIT) return;
                if (k.matches("\\d")) count = count * 10 + k.charAt(0) - '0';
                else if (op != null) perform(op, k);
                else bell(false);
            } catch (EOFException e) {
                return;
            } catch (PatternSyntaxException e) {
                message = e.getDescription();
            }
        }
    }

    void perform(Operation op, String k) throws IOException {
        int n = count, d = op.name().contains("BACKWARD") ? -1 : 1;
        count = 0;
        switch (LessSwitchMap.OPERATION[op.ordinal()]) {
        case 1: case 2: scroll(d * (n > 0 ? n : 1)); break;
        case 4: case 7: window = n > 0 ? n : window;
        case 3: case 8: scroll(d * (n > 0 ? n : window)); break;
        case 5: top = Math.max(top, Math.min(top + window, lines.size() - 1)); break;
        case 6: case 9: scroll(d * (halfWindow = n > 0 ? n : halfWindow)); break;
        case 10: case 11:
            top = Math.max(0, n > 0 ? Math.min(n, lines.size()) - 1 : op == GO_TO_LAST_LINE_OR_N ? maxTop() : 0);
            break;
        case 12: offset = Math.max(0, offset - columns / 2); break;
        case 13: offset += columns / 2; break;
        case 14: case 15: case 16: case 17: find(forward == d > 0, op.name().endsWith("FILES")); break;
        case 18: highlight = !highlight; break;
        case 19: case 20: case 21: case 22: case 23: case 24: if (!options.remove(op)) options.add(op); break;
        case 25: if (file + 1 < files.size()) open(file + 1); else message = "No next file"; break;
        case 26: if (file > 0) open(file - 1); else message = "No previous file"; break;
        default:
            String s = prompt(k);
            if (!s.isEmpty()) pattern = Pattern.compile(s, options.contains(OPT_IGNORE_CASE_ALWAYS)
                    || options.contains(OPT_IGNORE_CASE_COND) && s.equals(s.toLowerCase()) ? Pattern.CASE_INSENSITIVE : 0);
            forward = op == SEARCH_FORWARD;
            find(forward, false);
        }
    }

    // Reads keys until they make a binding or can begin none
    static String readKey(Reader in, Set<String> keys) throws IOException {
        StringBuilder sb = new StringBuilder();
        while (true) {
            int c = in.read();
            if (c < 0) throw new EOFException();
            String s = sb.append((char) c).toString();
            if (keys.contains(s) || keys.stream().noneMatch(k -> k.startsWith(s))) return s;
        }
    }

    static void put(PrintStream out, int row, String s) {
        out.print("\033[" + (row + 1) + "H" + s + "\033[K");
        out.flush();
    }

    static String cut(String s, int from, int n) {
        return s.substring(Math.min(from, s.length()), Math.max(0, Math.min(s.length(), from + n)));
    }

    String prompt(String p) throws IOException {
        for (String s = "", k; ; s = "\177\b".contains(k) ? cut(s, 0, s.length() - 1) : s + k) {
            put(out, rows - 1, p + s);
            if ((k = readKey(in, new HashSet<>())).equals("\r")) return s;
        }
    }

    void open(int f) {
        file = f;
        top = 0;
        try {
            lines = Files.readAllLines(files.get(f));
            message = "" + files.get(f);
        } catch (IOException e) {
            lines = new ArrayList<>();
            message = "" + e;
        }
    }

    void bell(boolean end) {
        if (!options.contains(OPT_VERY_QUIET) && !(end && options.contains(OPT_QUIET))) out.print('\007');
    }

    void scroll(int d) {
        int t = Math.max(0, Math.min(top + d, d > 0 ? Math.max(top, maxTop()) : top));
        if (t == top) bell(true);
        top = t;
    }

    int maxTop() {
        int t = lines.size(), h = 0;
        while (t > 0 && (h += display(t - 1).size()) < rows) t--;
        return t;
    }

    void find(boolean fwd, boolean span) {
        int d = fwd ? 1 : -1, f0 = file, t0 = top;
        for (int i = top + d; ; i += d) {
            if (i < 0 || i >= lines.size()) {
                if (!span || file + d < 0 || file + d >= files.size()) break;
                open(file + d);
                i = fwd ? -1 : lines.size();
            } else if (pattern.matcher(lines.get(i)).find()) {
                top = i;
                highlight = true;
                return;
            }
        }
        open(f0);
        top = t0;
        message = "Pattern not found";
        bell(false);
    }

    List<String> display(int i) {
        String s = lines.get(i);
        boolean[] marked = new boolean[s.length()];
        if (highlight) for (Matcher m = pattern.matcher(s); m.find(); ) Arrays.fill(marked, m.start(), m.end(), true);
        List<String> rows = new ArrayList<>();
        StringBuilder sb = new StringBuilder(options.contains(OPT_PRINT_LINES) ? String.format("%7d ", i + 1) : "");
        for (int j = offset, col = sb.length(); j < s.length(); j++, col++) {
            if (col == columns) {
                if (options.contains(OPT_CHOP_LONG_LINES)) break;
                rows.add(sb.toString());
                sb.setLength(col = 0);
            }
            sb.append(marked[j] ? "\033[7m" + s.charAt(j) + "\033[m" : s.charAt(j));
        }
        rows.add(sb.toString());
        return rows;
    }

    void draw() {
        int r = 0;
        for (int i = top; r < rows - 1; i++) {
            for (String s : i < lines.size() ? display(i) : Arrays.asList("~")) if (r < rows - 1) put(out, r++, s);
        }
        put(out, rows - 1, message != null ? message : top >= maxTop() ? "(END)" : ":");
    }
}
