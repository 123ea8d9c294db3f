/*
 * Loads the PDF at the intent data's path in onCreate into document and renderer, which the inner
 * PageList adapter reads for its page count and for rendering each row; the "fileName" extra only
 * supplies the title. Loading or rendering errors are shown as toasts, and onDestroy closes the
 * document.
 */
package com.ralbetro.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;

/**
 * Shows the PDF named by the intent's data, one page a row. A page is rendered only when its row
 * is shown.
 */
public class PdfViewerActivity extends AppCompatActivity {

    /**
     * Null until loading succeeds; PageList is attached only after it is set, and onDestroy checks
     * it before closing.
     */
    private PDDocument document;
    private PDFRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        TextView txtName = findViewById(R.id.txtvPdfName);
        ListView lstPages = findViewById(R.id.lstPages);
        // Only the last path element is shown: "/storage/emulated/0/Documents/book.pdf" gives
        // "book.pdf".
        txtName.setText(new File(getIntent().getStringExtra("fileName")).getName());

        try {
            // PDFBox on Android must be initialized with a context before documents are loaded or
            // rendered.
            PDFBoxResourceLoader.init(getApplicationContext());
            document = PDDocument.load(new File(getIntent().getData().getPath()));
            renderer = new PDFRenderer(document);
            // Set last, so the adapter never sees a null document or renderer.
            lstPages.setAdapter(new PageList());
        } catch (Exception e) {
            // On failure no adapter is set and the list stays empty.
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    public class PageList extends BaseAdapter {

        @Override
        public int getCount() {
            return document.getNumberOfPages();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ImageView ivPage = view == null ? new ImageView(PdfViewerActivity.this) : (ImageView) view;
            // Lets the view take on the page's aspect ratio.
            ivPage.setAdjustViewBounds(true);
            try {
                // Renders page i (zero-based) at default scale again on every call; bitmaps are
                // not kept between calls.
                ivPage.setImageBitmap(renderer.renderImage(i));
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
            }
            return ivPage;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (document != null)
                document.close();
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
