/*
 * Shared constant tables: the poll interval choices, whose first entry StatusHelper uses as the
 * default, and the ids of the dashboard buttons that get the third-party overlay.
 */
package org.lanvezo.disrootapp.utils;

import org.lanvezo.disrootapp.R;

public class Constants {
    /**
     * Poll intervals the user can choose, in milliseconds; the first is the default (15 minutes).
     */
    public static final int[] POLL_INTERVALS_MS = {900000, 1800000, 3600000, 10800000};
    /**
     * Dashboard buttons of apps from other providers, which DashboardHelper marks with an overlay.
     */
    public static final int[] THIRD_PARTY_BUTTONS = {R.id.btn_chat, R.id.btn_notes};
}
