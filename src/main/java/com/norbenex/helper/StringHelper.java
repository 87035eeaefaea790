package com.norbenex.helper;

/**
 * Text helpers for the native ad templates.
 */
public class StringHelper {

    /**
     * Cuts a text longer than maxLength to its first maxLength characters; a shorter text, or
     * null, comes back as it is.
     */
    public static String truncateText(String text, int maxLength)
    {
        if (text == null || text.length() <= maxLength)
            return text;

        return text.substring(0, maxLength);
    }
}
