/*
 * This is the contract the top bar uses to ask the current screen to share its content.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.detail;

/** A screen whose content can be shared from the top bar's share button. */
public interface Shareable {
    void share();
}
