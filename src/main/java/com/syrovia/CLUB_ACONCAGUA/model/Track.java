/*
 * Holds a track's display title and the address it plays from, in two public mutable fields.
 */
package com.syrovia.CLUB_ACONCAGUA.model;

/** A playable track: what an audio or radio row plays. */
public class Track {
    public String title;
    public String url;

    public Track(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
