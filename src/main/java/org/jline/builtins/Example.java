package org.jline.builtins;

import java.io.*;
import java.nio.file.*;
import java.util.*;

public class Example {
    public static void main(String[] args) throws IOException {
        List<Path> files = new ArrayList<>();
        for (int i = 1; i < args.length; i++) files.add(Paths.get(args[i]));
        String saved = stty("-g"), size[] = stty("size").split(" ");
        int rows = Integer.parseInt(size[0]), columns = Integer.parseInt(size[1]);
        stty("raw -echo");
        try {
            if (args[0].equals("less")) new Less(System.in, System.out, rows, columns).run(files);
            else new Nano(System.in, System.out, rows, columns).run(files);
        } finally {
            stty(saved);
        }
    }

    static String stty(String args) throws IOException {
        Process p = new ProcessBuilder("sh", "-c", "stty " + args).redirectInput(ProcessBuilder.Redirect.INHERIT).start();
        return new Scanner(p.getInputStream()).findInLine(".*");
    }
}
