package org.lanvezo.disrootapp.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvezo.disrootapp.R;
import org.lanvezo.disrootapp.utils.AppLogger;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogViewerActivityTest {

    private static String text(LogViewerActivity a) {
        return ((TextView) a.findViewById(R.id.tvLogContent)).getText().toString();
    }

    @Test
    public void showsNewestThenChosenFile() throws Exception {
        File dir = AppLogger.getLogDir(RuntimeEnvironment.getApplication());
        Files.write(new File(dir, "disapp_2024-01-01.log").toPath(), "old".getBytes());
        Files.write(new File(dir, "disapp_2024-01-02.log").toPath(), "new".getBytes());
        LogViewerActivity a = Robolectric.buildActivity(LogViewerActivity.class).setup().get();
        assertEquals("new", text(a));
        a.findViewById(R.id.btnChooseLog).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("2024-01-01", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        assertEquals("old", text(a));
    }

    @Test
    public void saysSoWithoutFiles() {
        LogViewerActivity a = Robolectric.buildActivity(LogViewerActivity.class).setup().get();
        assertEquals(a.getString(R.string.log_viewer_empty), text(a));
    }
}
