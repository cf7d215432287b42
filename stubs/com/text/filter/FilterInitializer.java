// Stand-in for the sensitive-word filter library (com.text.filter): it is served by no registry reachable here, so
// this plain version holds what the app calls.
package com.text.filter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads TextFilter's word list: one word a line, UTF-8, from the class-path resource com/text/filter/words.txt.
 * Without that resource the list stays empty and TextFilter changes nothing.
 */
public class FilterInitializer {

    static final String WORDS_RESOURCE = "com/text/filter/words.txt";

    public static void init() {
        Set<String> words = new HashSet<>();
        InputStream in = FilterInitializer.class.getClassLoader().getResourceAsStream(WORDS_RESOURCE);
        if (in != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (!line.isEmpty()) {
                        words.add(line);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        TextFilter.setWords(words);
    }
}
