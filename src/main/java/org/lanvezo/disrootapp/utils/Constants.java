package org.lanvezo.disrootapp.utils;

public class Constants {
    /**
     * Poll intervals the user can choose, in milliseconds; the first is the default (15 minutes).
     */
    public static final int[] POLL_INTERVALS_MS = {900000, 1800000, 3600000, 10800000};
    // SHELL: THIRD_PARTY_BUTTONS to be written (dashboard issue)
    public static final int[] THIRD_PARTY_BUTTONS = {};
}
