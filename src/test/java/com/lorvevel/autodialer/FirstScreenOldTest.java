package com.lorvevel.autodialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The kept FirstScreenOld browses the file system and imports a picked CSV by its own rules. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenOldTest {

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Item) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static void tap(ListView list, String name) {
        list.performItemClick(null, names(list).indexOf(name), 0);
    }

    private static String row(ListView list, String name, int id) {
        View row = list.getAdapter().getView(names(list).indexOf(name), null, list);
        assertNotNull(((ImageView) row.findViewById(R.id.fd_Icon1)).getDrawable());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void browsesToFolderAndImportsCsv() throws Exception {
        // Canonical path, so each part matches the names the browser lists, even when the temp
        // folder sits behind a symlink.
        File folder = Files.createTempDirectory("j19").toFile().getCanonicalFile();
        new File(folder, "sub").mkdir();
        // Only the two ten-digit rows are imported; the header "No" and the short "12345" are
        // skipped.
        Files.write(new File(folder, "numbers.csv").toPath(),
                "No\n12345\n9876543210\n9123456789,Ravi,Pune\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "notes.txt").toPath(), "9876543210\n".getBytes(StandardCharsets.UTF_8));
        FirstScreenOld screen = Robolectric.buildActivity(FirstScreenOld.class).setup().get();

        screen.findViewById(R.id.btnmnuploadcsv).performClick();
        Dialog browser = Waits.dialogWith(R.id.listView1);
        ListView list = browser.findViewById(R.id.listView1);
        // ".." is always listed first.
        assertEquals("..", names(list).get(0));
        assertEquals("Parent Directory", row(list, "..", R.id.TextView02));
        // One ".." tap must reach "/", since the loop then descends from the root through each
        // part of the path.
        tap(list, "..");
        for (String part : folder.getPath().substring(1).split("/")) {
            tap(list, part);
        }

        // Folders come before files, each group sorted by name.
        assertEquals(List.of("..", "sub", "notes.txt", "numbers.csv"), names(list));
        // A folder shows its entry count and a file its size in bytes.
        assertEquals("0 item", row(list, "sub", R.id.TextView02));
        assertEquals(new File(folder, "numbers.csv").length() + " Byte", row(list, "numbers.csv", R.id.TextView02));

        // Only a .csv name is imported; any other file just toasts.
        tap(list, "notes.txt");
        assertEquals("Selected File Is Not CSV.", ShadowToast.getTextOfLatestToast());
        tap(list, "numbers.csv");
        Waits.until(() -> "numbers.csv\nImport successfully.".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("(2)\nOutbox", ((TextView) screen.findViewById(R.id.btnmnoutbox)).getText().toString());
        GcmMessageDataSource data = new GcmMessageDataSource(RuntimeEnvironment.getApplication());
        data.open();
        List<GcmMessage> outbox = data.getAll();
        // The last CSV row is the newest, so it is listed first.
        assertEquals("9123456789", outbox.get(0).getCwmobile());
        // Extra columns are kept with their leading comma; a row without any gets "-".
        assertEquals(",Ravi,Pune", outbox.get(0).getCwmobileother());
        assertEquals("9876543210", outbox.get(1).getCwmobile());
        assertEquals("-", outbox.get(1).getCwmobileother());
    }
}
