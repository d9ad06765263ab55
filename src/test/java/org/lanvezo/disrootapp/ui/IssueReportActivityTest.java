/*
 * Robolectric tests of the issue report form. Each test creates IssueReportActivity with one empty
 * log file present and, when asked, the READ_MEDIA_IMAGES grant. It then fills and clicks the form
 * and reads back the chooser intent the activity starts. Screenshot picks are answered through
 * receiveResult, and the mail intent is unwrapped from the chooser's EXTRA_INTENT, so assertions
 * see exactly what would be sent.
 */
package org.lanvezo.disrootapp.ui;

import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.*;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvezo.disrootapp.R;
import org.lanvezo.disrootapp.utils.AppLogger;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IssueReportActivityTest {

    static IssueReportActivity open(boolean grant) throws Exception {
        var app = RuntimeEnvironment.getApplication();
        // The dated name gives the activity a log file to attach; createNewFile does nothing if
        // the file already exists from an earlier test.
        new File(AppLogger.getLogDir(app), "disapp_2024-05-01.log").createNewFile();
        if (grant) shadowOf(app).grantPermissions(READ_MEDIA_IMAGES);
        return Robolectric.buildActivity(IssueReportActivity.class).setup().get();
    }

    static <T extends View> T v(Activity a, int id) {
        return a.findViewById(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) v(a, id)).getText().toString();
    }

    static Intent next(Activity a) {
        // getNextStartedActivityForResult removes the entry it returns, so each call sees only
        // starts made since the previous call.
        var r = shadowOf(a).getNextStartedActivityForResult();
        return r == null ? null : r.intent;
    }

    static void addShot(Activity a, Uri uri) {
        v(a, R.id.btnAddScreenshot).performClick();
        // The picker's intent is answered as if the user had chosen uri.
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().setData(uri));
    }

    static Intent submit(Activity a, String t, String d, String s) {
        ((EditText) v(a, R.id.etIssueTitle)).setText(t);
        ((EditText) v(a, R.id.etIssueDescription)).setText(d);
        ((EditText) v(a, R.id.etStepsToReproduce)).setText(s);
        v(a, R.id.btnSubmitIssue).performClick();
        Intent c = next(a);
        // A null result means the submit click started no chooser, meaning the form refused to
        // submit.
        return c == null ? null : c.getParcelableExtra(EXTRA_INTENT, Intent.class);
    }

    @Test
    public void submitSendsMail() throws Exception {
        // FileProvider cached an earlier test's files dir
        var cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so reflection is used to clear it; afterwards FileProvider
        // reads its paths again for this test's application.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Activity a = open(true);
        ((Spinner) v(a, R.id.spinnerCategory)).setSelection(1);
        ((CheckBox) v(a, R.id.checkAttachLogs)).setChecked(true);
        Uri one = Uri.parse("file:///1"), two = Uri.parse("file:///2");
        addShot(a, one);
        addShot(a, two);
        // Category position 1 is Crash, which also prefixes the subject, and the description "
        // Hangs " is trimmed in the body.
        Intent mail = submit(a, "Stop", " Hangs ", "Tap");
        assertEquals("[ReportApp] Crash: Stop", mail.getStringExtra(EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(EXTRA_TEXT).contains("Category: Crash\n\nTitle: Stop\n\n"
                + "Description:\nHangs\n\nSteps to Reproduce:\nTap\n"));
        // Screenshots come first in the order added, followed by the log as a content URI under
        // the logs path.
        assertEquals(List.of(one, two, Uri.parse("content://org.lanvezo.disrootapp.provider/logs/disapp_2024-05-01.log")),
                mail.getParcelableArrayListExtra(EXTRA_STREAM, Uri.class));
        // The read grant lets the receiving mail app open the content URIs.
        assertNotEquals(0, mail.getFlags() & FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void submitRules() throws Exception {
        Activity a = open(true);
        EditText title = v(a, R.id.etIssueTitle), desc = v(a, R.id.etIssueDescription);
        // With every field blank only the title gets an error, so validation stops at the first
        // empty required field.
        assertNull(submit(a, "", "", ""));
        assertEquals("Please enter a title", title.getError().toString());
        assertNull(desc.getError());
        assertNull(submit(a, "T", "", ""));
        assertEquals("Please describe the issue", desc.getError().toString());
        // Steps made only of spaces are left out of the body, and with no screenshots and no logs
        // the mail has no stream extra.
        Intent mail = submit(a, "T", "D", "  ");
        assertFalse(mail.getStringExtra(EXTRA_TEXT).contains("Steps"));
        assertFalse(mail.hasExtra(EXTRA_STREAM));
    }

    @Test
    public void screenshotsAndClear() throws Exception {
        IssueReportActivity a = open(false);
        View add = v(a, R.id.btnAddScreenshot);
        add.performClick();
        // Without the grant, the click starts a permission request rather than the picker.
        assertNotEquals(ACTION_PICK, next(a).getAction());
        // A denied result (-1 is PackageManager.PERMISSION_DENIED) opens no picker and shows a
        // toast instead.
        a.onRequestPermissionsResult(1002, new String[]{READ_MEDIA_IMAGES}, new int[]{-1});
        assertNull(next(a));
        assertEquals(a.getString(R.string.issue_permission_denied), ShadowToast.getTextOfLatestToast());
        shadowOf(a.getApplication()).grantPermissions(READ_MEDIA_IMAGES);
        for (int i = 0; i < 3; i++) addShot(a, Uri.parse("file:///" + i));
        // Three screenshots is the limit: add is disabled, and a further click only shows a toast.
        assertFalse(add.isEnabled());
        assertEquals("3 screenshots attached", text(a, R.id.tvScreenshotCount));
        add.performClick();
        assertEquals("You can attach at most 3 screenshots", ShadowToast.getTextOfLatestToast());
        LinearLayout box = v(a, R.id.screenshotContainer);
        box.getChildAt(0).findViewById(R.id.btn_remove_screenshot).performClick();
        // Removing one screenshot enables add again.
        assertTrue(add.isEnabled());
        submit(a, "T", "D", "S");
        Spinner cat = v(a, R.id.spinnerCategory);
        cat.setSelection(2);
        CheckBox log = v(a, R.id.checkAttachLogs);
        log.setChecked(true);
        // Clear empties the texts, resets the category to its first entry and removes all
        // screenshots, but leaves attach logs checked.
        v(a, R.id.btnClearForm).performClick();
        assertEquals("", text(a, R.id.etIssueTitle) + text(a, R.id.etIssueDescription)
                + text(a, R.id.etStepsToReproduce));
        assertEquals(0, cat.getSelectedItemPosition() + box.getChildCount());
        assertEquals("No screenshots attached", text(a, R.id.tvScreenshotCount));
        assertTrue(log.isChecked());
    }
}
