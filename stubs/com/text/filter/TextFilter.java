// Stand-in for the sensitive-word filter library (com.text.filter): it is served by no registry reachable here, so
// this plain version holds what the app calls.
package com.text.filter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Masks each word of its word list found in a text with one '*' per character.
 */
public class TextFilter {

    private static volatile Set<String> sWords = Collections.emptySet();

    static void setWords(Set<String> words) {
        sWords = Collections.unmodifiableSet(new HashSet<>(words));
    }

    public static String filter(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        String result = text;
        for (String word : sWords) {
            if (word.isEmpty() || !result.contains(word)) {
                continue;
            }
            StringBuilder mask = new StringBuilder();
            for (int i = 0; i < word.length(); i++) {
                mask.append('*');
            }
            result = result.replace(word, mask);
        }
        return result;
    }
}
