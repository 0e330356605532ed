package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

/** Marks a module fragment shown as a Madonna tile: it is wrapped in the tile row and opens its page when tapped. */
public interface Madonnable {
}
