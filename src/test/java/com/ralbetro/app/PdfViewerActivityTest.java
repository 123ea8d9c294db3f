/*
 * Builds the intent that FileManagerActivityTest expects the file manager to send, with a file Uri
 * as data and the full path as "fileName", and runs PdfViewerActivity through Robolectric with it.
 * One test saves a three-page blank PDF and checks the title and the page bitmaps; the other feeds
 * in a text file named .pdf.
 */
package com.ralbetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerActivityTest {

    /**
     * Gives each test a fresh folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PdfViewerActivity open(File pdf) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class);
        intent.setData(Uri.fromFile(pdf));
        intent.putExtra("fileName", pdf.getPath());
        return Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
    }

    @Test
    public void showsEveryPageAsBitmap() throws Exception {
        // Sets PDFBox up before the test builds a document; the activity's own call comes later,
        // in onCreate.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        File pdf = tmp.newFile("three.pdf");
        // try-with-resources closes the document after saving, so the file is complete before the
        // activity reads it.
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < 3; i++)
                doc.addPage(new PDPage());
            doc.save(pdf);
        }

        PdfViewerActivity activity = open(pdf);

        assertEquals("three.pdf", ((TextView) activity.findViewById(R.id.txtvPdfName)).getText().toString());
        ListView pages = activity.findViewById(R.id.lstPages);
        ListAdapter adapter = pages.getAdapter();
        assertEquals(3, adapter.getCount());
        for (int i = 0; i < 3; i++) {
            // getView is called directly with no view to reuse, so each call makes a new ImageView
            // and renders page i.
            ImageView page = (ImageView) adapter.getView(i, null, pages);
            assertNotNull(((BitmapDrawable) page.getDrawable()).getBitmap());
        }
    }

    @Test
    public void fileThatIsNoPdfGivesErrorToast() throws Exception {
        File pdf = tmp.newFile("text.pdf");
        // Text bytes under a .pdf name make PDDocument.load fail, and onCreate catches the
        // failure.
        Files.write(pdf.toPath(), "plain text".getBytes());

        PdfViewerActivity activity = open(pdf);

        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) activity.findViewById(R.id.lstPages)).getAdapter());
    }
}
