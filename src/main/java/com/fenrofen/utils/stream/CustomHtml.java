/*
 * Converts HTML text for display using Html.fromHtml.
 */
package com.fenrofen.utils.stream;

import android.text.Html;

public final class CustomHtml {

    private CustomHtml() {}

    /** @return the HTML text as plain text: tags dropped, entities decoded ("" for null) */
    public static String decodeHtml(String html) {
        // The trim drops the line breaks that block tags such as <p> leave at the ends.
        return html == null ? "" : Html.fromHtml(html).toString().trim();
    }

    /** @return the text with its HTML entities and tags resolved for display; null stays null */
    public static CharSequence unescapeHtml(String html) {
        // Keeps styling spans such as bold and links, for display in a TextView.
        return html == null ? null : Html.fromHtml(html);
    }
}
