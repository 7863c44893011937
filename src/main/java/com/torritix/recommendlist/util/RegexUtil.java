/*
 * Each method compiles its pattern on every call and requires the whole string to match, not just
 * part of it.
 */
package com.torritix.recommendlist.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * Returns capture group 1 of a full match, or null when the string does not match; the pattern
     * must define at least one group.
     */
    public static String firstMatchString(final String regex, final String searchString) {
        final String result;
        final Pattern pattern = Pattern.compile(regex);
        final Matcher matcher = pattern.matcher(searchString);
        final boolean matches = matcher.matches();
        if (matches == true) {
            result = matcher.group(1);
        } else {
            result = null;
        }
        return result;
    }

    public static boolean isMatch(final String regex, final String searchString) {
        final Pattern pattern = Pattern.compile(regex);
        final Matcher matcher = pattern.matcher(searchString);
        return matcher.matches();
    }
}
