/*
 * Turns a tweet's text into a Spannable in which web addresses, @names and #tags can be tapped.
 * Linkify marks the web addresses first, then link adds a URLSpan over each regex match, pointing
 * at a profile or a search.
 */
package com.syrovia.CLUB_ACONCAGUA.model.helper;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Turns the web addresses, @users and #tags of a tweet into links. */
public final class TwitterLinkify {

    private static final Pattern MENTION = Pattern.compile("@(\\w+)");
    private static final Pattern HASHTAG = Pattern.compile("#(\\w+)");

    private TwitterLinkify() {}

    public static CharSequence linkifyAll(Context ctx, String text) {
        if (text == null) return "";
        SpannableString s = new SpannableString(text);
        Linkify.addLinks(s, Linkify.WEB_URLS);
        link(s, MENTION, "https://twitter.com/");
        // %23 is the URL-encoded '#', so "#gol" opens the search for "#gol".
        link(s, HASHTAG, "https://twitter.com/search?q=%23");
        return s;
    }

    private static void link(SpannableString s, Pattern p, String prefix) {
        Matcher m = p.matcher(s);
        while (m.find())
            s.setSpan(new URLSpan(prefix + m.group(1)), m.start(), m.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
