package org.lanvezo.disrootapp.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * FileFilter that dispatches to one of two AppLogger checks.
 *
 * Mode values:
 *   0         — matches files accepted by AppLogger.isListedLogFile
 *   any other — matches files accepted by AppLogger.isLimitedLogFile
 */
public final class DispatchFileFilter implements FileFilter {
    /**
     * The mode is fixed when the filter is constructed.
     */
    public final int mode;

    public DispatchFileFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean accept(File pathname) {
        // Any mode other than 0, negative values included, falls through to isLimitedLogFile.
        switch (mode) {
            case 0:
                return AppLogger.isListedLogFile(pathname);
            default:
                return AppLogger.isLimitedLogFile(pathname);
        }
    }
}
