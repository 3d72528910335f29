// Small working stand-in for the EDI reader library, which cannot be had here.
package com.melvador.edireader.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Command line arguments: each "-name" takes the next argument as its value, and the other
 * arguments are positional.
 */
public class CommandLine {
    private final Map<String, String> options = new HashMap<>();
    private final List<String> positions = new ArrayList<>();

    public CommandLine(String[] args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("-") && args[i].length() > 1) {
                options.put(args[i].substring(1), i + 1 < args.length ? args[++i] : null);
            } else {
                positions.add(args[i]);
            }
        }
    }

    /**
     * The argument after "-name", or null.
     */
    public String getOption(String name) {
        return options.get(name);
    }

    /**
     * The n-th (0-based) positional argument, or null.
     */
    public String getPosition(int n) {
        return n < positions.size() ? positions.get(n) : null;
    }
}
