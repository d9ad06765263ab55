// Stand-in for a library helper that IssueReportActivity calls on API 30 and later: the API-30
// form of the light status bar that the pre-30 branch sets with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
package o0;

import android.view.WindowInsetsController;

public final class c2_2 {
    public static void e(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
