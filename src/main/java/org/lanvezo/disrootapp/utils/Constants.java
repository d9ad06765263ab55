package org.lanvezo.disrootapp.utils;

// SHELL: to be written (status and dashboard issues)
public class Constants {
    public static final int[] POLL_INTERVALS_MS = {900000};
    public static final int[] THIRD_PARTY_BUTTONS = {};
}
