/*
 * Drives the outbox import on FirstScreen end to end under Robolectric: a button click starts a
 * document picker, the test answers it with a document URI for a file it wrote to external
 * storage, and then it reads back what landed in GcmMessageDataSource. Each test writes its file,
 * picks it, and waits for the success toast, because the import finishes on the app's own thread
 * and posts to the paused main looper. Results are compared as "mobile|other" strings and through
 * the count on the outbox button.
 */
package com.lorvevel.autodialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.widget.TextView;

import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The picked file, as ACTION_OPEN_DOCUMENT hands it back, is imported into the outbox. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    private FirstScreen screen;
    private GcmMessageDataSource data;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the upload button is wired before any click.
        screen = Robolectric.buildActivity(FirstScreen.class).setup().get();
        // Opens a data source on the test application so the test can read the rows the import
        // wrote.
        data = new GcmMessageDataSource(RuntimeEnvironment.getApplication());
        data.open();
    }

    /**
     * Each call clicks the upload button and consumes one started-for-result intent, so call it
     * once per result you deliver. It returns the outer intent, not the wrapped
     * ACTION_OPEN_DOCUMENT one, because receiveResult must match the intent the activity actually
     * started with request code 300.
     */
    private Intent pickerRequest() {
        screen.findViewById(R.id.btnmnuploadcsv).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(300, started.requestCode);
        Intent picker = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        return started.intent;
    }

    /**
     * The document id is "primary:" plus the bare name, so "numbers.csv" becomes
     * "primary:numbers.csv" and maps to the external storage root that file() writes to. The wait
     * fails with an AssertionError after 10 seconds if the success toast never shows.
     */
    private void pick(File file) throws InterruptedException {
        Intent result = new Intent().setData(DocumentsContract.buildDocumentUri(
                "com.android.externalstorage.documents", "primary:" + file.getName()));
        shadowOf(screen).receiveResult(pickerRequest(), Activity.RESULT_OK, result);
        Waits.until(() -> "File Import successfully.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Only returns a path; mkdirs makes sure the directory exists before the caller writes.
     */
    private File file(String name) {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * Inserting at index 0 reverses the order getAll returns, so expected lists read in that
     * reversed order; a row becomes, for example, "9123456789|Pune".
     */
    private List<String> outbox() {
        List<String> rows = new ArrayList<>();
        for (GcmMessage m : data.getAll()) {
            rows.add(0, m.getCwmobile() + "|" + m.getCwmobileother());
        }
        return rows;
    }

    @Test
    public void csvRowsImported() throws Exception {
        File csv = file("numbers.csv");
        // Four lines: a header, a number with a space, a three-column row, and a bare number.
        Files.write(csv.toPath(), "Mobile\n98765 43210\n9123456789,Ravi,Pune\n9000000001\n".getBytes(StandardCharsets.UTF_8));

        pick(csv);

        // The header is imported like any row, the space is dropped ("98765 43210" becomes
        // "9876543210"), the third column goes to the second field while the second column
        // ("Ravi") is not stored, and a row without a third column shows "-".
        assertEquals(List.of("Mobile|-", "9876543210|-", "9123456789|Pune", "9000000001|-"), outbox());
        assertEquals("(4)\nOutbox", ((TextView) screen.findViewById(R.id.btnmnoutbox)).getText().toString());
    }

    /**
     * Works for both .xls and .xlsx through the common Workbook type: row 0 holds a numeric cell
     * and row 1 holds a spaced string plus two more columns.
     */
    private File sheet(Workbook book, String name) throws Exception {
        Sheet sheet = book.createSheet();
        Row first = sheet.createRow(0);
        first.createCell(0).setCellValue(9876543210d);
        Row second = sheet.createRow(1);
        second.createCell(0).setCellValue("98765 43211");
        second.createCell(1).setCellValue("Ravi");
        second.createCell(2).setCellValue("Pune");
        File f = file(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            book.write(out);
        }
        return f;
    }

    @Test
    public void xlsAndXlsxRowsImported() throws Exception {
        pick(sheet(new HSSFWorkbook(), "numbers.xls"));
        // The numeric cell 9876543210d is expected back as "9876543210", with no decimal part.
        assertEquals(List.of("9876543210|-", "9876543211|Pune"), outbox());

        // Clears the toast left by the first import, or the next pick's wait would pass at once on
        // that old toast.
        ShadowToast.reset();
        pick(sheet(new XSSFWorkbook(), "numbers.xlsx"));
        // A second import appends to the outbox instead of replacing it, giving four rows.
        assertEquals(List.of("9876543210|-", "9876543211|Pune", "9876543210|-", "9876543211|Pune"), outbox());
        assertEquals("(4)\nOutbox", ((TextView) screen.findViewById(R.id.btnmnoutbox)).getText().toString());
    }

    @Test
    public void otherFileOrCancelImportsNothing() throws Exception {
        File txt = file("notes.txt");
        Files.write(txt.toPath(), "9876543210\n".getBytes(StandardCharsets.UTF_8));
        Intent result = new Intent().setData(DocumentsContract.buildDocumentUri(
                "com.android.externalstorage.documents", "primary:notes.txt"));
        // A .txt file delivered with RESULT_OK, then a cancelled picker with no data; each needs
        // its own button click.
        shadowOf(screen).receiveResult(pickerRequest(), Activity.RESULT_OK, result);
        shadowOf(screen).receiveResult(pickerRequest(), Activity.RESULT_CANCELED, null);
        // There is no toast or row to wait for, so a fixed pause lets any background import run
        // before the looper is drained.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(0, data.getCount());
        // No toast at all is expected, neither a success nor an error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
