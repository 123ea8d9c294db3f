/*
 * Runs FileManagerActivity under Robolectric with external storage pointed at STORAGE. Each test
 * creates folders and files under DOCS before launch, acts through the list and the floating menu,
 * and then checks the disk, the list rows, the path title and toasts. The helpers idle the main
 * looper before reading, so rows reflect posted refreshes, and tap and longPress find a row by its
 * shown name. setUp records the entries already present and removeTestFiles deletes only the ones
 * a test added.
 */
package com.ralbetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Drives FileManagerActivity as a user would, on the device stand-in's storage. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {

    /**
     * The tests expect the library view to list DOCS and the "Local Storage" view to list this
     * root.
     */
    private static final File STORAGE = new File("/storage/emulated/0");
    private static final File DOCS = new File(STORAGE, "Documents");

    /**
     * Top-level entries of STORAGE and DOCS present before the test; JUnit makes a new instance
     * per test, so the set is rebuilt each time.
     */
    private final Set<File> existing = new HashSet<>();
    private ActivityController<FileManagerActivity> controller;
    private FileManagerActivity activity;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(STORAGE.getPath()));
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(STORAGE.getPath()));
        // Taken before any make call, so files the test creates are not in the set.
        existing.addAll(Arrays.asList(STORAGE.listFiles()));
        existing.addAll(Arrays.asList(DOCS.listFiles()));
    }

    @After
    public void removeTestFiles() throws Exception {
        List<File> made = new ArrayList<>(Arrays.asList(DOCS.listFiles()));
        made.addAll(Arrays.asList(STORAGE.listFiles()));
        // Only direct children are compared; rm -rf takes a new folder with all its contents, and
        // waitFor blocks until it is gone.
        for (File f : made)
            if (!existing.contains(f))
                new ProcessBuilder("rm", "-rf", f.getPath()).start().waitFor();
    }

    private static File make(File parent, String name) throws IOException {
        File f = new File(parent, name);
        // A name containing a dot becomes an empty file and any other name a folder: "book.pdf"
        // via createNewFile, "Math" via mkdirs. Both return false, failing the assertion, if the
        // entry already exists.
        assertTrue(name.contains(".") ? f.createNewFile() : f.mkdirs());
        return f;
    }

    private void launch() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist when the helpers read them.
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        activity = controller.get();
    }

    private ListView list() {
        // Runs work posted to the main thread, such as list refreshes after a click, before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.lstFolder);
    }

    private List<String> rows() {
        List<String> names = new ArrayList<>();
        ListView lst = list();
        // Child views are the rows currently laid out, so a row outside the visible area is not
        // found.
        for (int i = 0; i < lst.getChildCount(); i++)
            names.add(((TextView) lst.getChildAt(i).findViewById(R.id.ItemName)).getText().toString());
        return names;
    }

    private int position(String name) {
        // The child index is used as the adapter position, which holds while the first row shown
        // is position 0.
        int i = rows().indexOf(name);
        if (i < 0)
            throw new AssertionError(name + " is not listed");
        return i;
    }

    private Set<String> shown() {
        return new HashSet<>(rows());
    }

    private View tap(String name) {
        int i = position(name);
        View row = list().getChildAt(i);
        list().performItemClick(row, i, i);
        return row;
    }

    private View longPress(String name) {
        int i = position(name);
        View row = list().getChildAt(i);
        // Calls the list's long-click listener directly with the row and its position.
        list().getOnItemLongClickListener().onItemLongClick(list(), row, i, i);
        return row;
    }

    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the given text, ignoring case; the first match is
        // clicked, and an empty result throws.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fab(String title) {
        View fab = activity.findViewById(R.id.fab_files);
        // The main button, labelled "Menu", is clicked first to show the mini buttons, then the
        // one whose text contains the title.
        click(fab, "Menu");
        click(fab, title);
    }

    private void confirm(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // null leaves the dialog's text field as it is, as the delete test does.
        if (text != null)
            ((EditText) dialog.findViewById(R.id.newfolder)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String path() {
        return ((TextView) activity.findViewById(R.id.txtvPath)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void opensLibraryWithFoldersAndPdfsOnly() throws IOException {
        make(DOCS, "Math");
        make(DOCS, "book.pdf");
        make(DOCS, "notes.txt");
        launch();

        assertEquals("PDF EBook Library", path());
        assertTrue(shown().containsAll(Arrays.asList("Math", "book.pdf")));
        assertFalse(shown().contains("notes.txt"));
        ImageView folderIcon = list().getChildAt(position("Math")).findViewById(R.id.ItemIcon);
        ImageView fileIcon = list().getChildAt(position("book.pdf")).findViewById(R.id.ItemIcon);
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.drawable.folder, shadowOf(folderIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.file, shadowOf(fileIcon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void storageNotMountedShowsToastAndEmptyView() {
        // Set after setUp's mounted state and before launch, so the activity starts with storage
        // removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        launch();

        assertEquals("Storage not found!!", toast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void browsesIntoFolderAndBackOut() throws IOException {
        make(make(DOCS, "Math"), "algebra.pdf");
        launch();

        tap("Math");
        // The escape is the arrow that the title puts between folder names.
        assertEquals("PDF EBook Library \u279C Math", path());
        assertEquals(new HashSet<>(Arrays.asList("algebra.pdf")), shown());
        // Clicks the first view in the whole window whose text contains "Back"; at the library
        // root the system back then finishes the activity.
        click(activity.getWindow().getDecorView(), "Back");
        assertEquals("PDF EBook Library", path());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOnPdfOpensViewerAndListStays() throws IOException {
        File pdf = make(DOCS, "book.pdf");
        launch();

        tap("book.pdf");
        // Returns the next intent the activity started; the viewer gets a file Uri as data and the
        // full path as "fileName", from which it takes its title.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Uri.fromFile(pdf), started.getData());
        assertEquals(pdf.getPath(), started.getStringExtra("fileName"));
        assertEquals("PDF EBook Library", path());
        assertTrue(shown().contains("book.pdf"));
    }

    @Test
    public void longPressMarksAndTapUnmarks() throws IOException {
        make(DOCS, "book.pdf");
        launch();

        View row = longPress("book.pdf");
        assertEquals(ContextCompat.getColor(activity, R.color.item_selected),
                ((ColorDrawable) row.getBackground()).getColor());
        // Tapping a marked row unmarks it instead of opening it, so no activity is started.
        row = tap("book.pdf");
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.getBackground()).getColor());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    @Test
    public void copyThenPasteInAnotherFolder() throws IOException {
        make(DOCS, "a.pdf");
        make(make(DOCS, "Sub"), "inner.pdf");
        File dest = make(DOCS, "Dest");
        launch();

        longPress("a.pdf");
        // Marks a folder too, so paste must copy Sub with its contents.
        longPress("Sub");
        fab("Copy");
        tap("Dest");
        fab("Paste");

        assertTrue(new File(dest, "a.pdf").isFile() && new File(dest, "Sub/inner.pdf").isFile());
        assertTrue(new File(DOCS, "a.pdf").isFile() && new File(DOCS, "Sub/inner.pdf").isFile());
        // The list now shows Dest, holding exactly the two pasted items.
        assertEquals(new HashSet<>(Arrays.asList("a.pdf", "Sub")), shown());
        // After the paste nothing is marked and the clipboard is empty, so both actions only show
        // a toast.
        fab("Copy");
        assertEquals("Select an item to copy!", toast());
        fab("Paste");
        assertEquals("Clipboard is empty!", toast());
    }

    @Test
    public void cutThenPasteMovesItem() throws IOException {
        make(DOCS, "a.pdf");
        File dest = make(DOCS, "Dest");
        launch();

        longPress("a.pdf");
        fab("Cut");
        tap("Dest");
        fab("Paste");

        assertTrue(new File(dest, "a.pdf").isFile());
        // Unlike copy, cut removes the source once the item is pasted.
        assertFalse(new File(DOCS, "a.pdf").exists());
    }

    @Test
    public void deleteRemovesMarkedItemsAfterConfirm() throws IOException {
        make(DOCS, "a.pdf");
        make(make(DOCS, "Sub"), "inner.pdf");
        launch();

        fab("Delete");
        assertEquals("Select items to delete!", toast());
        longPress("a.pdf");
        longPress("Sub");
        fab("Delete");
        // Confirms with the positive button; the non-empty folder Sub is deleted as well.
        confirm(null);

        assertFalse(new File(DOCS, "a.pdf").exists() || new File(DOCS, "Sub").exists());
        assertFalse(shown().contains("a.pdf") || shown().contains("Sub"));
    }

    @Test
    public void renameOneMarkedItem() throws IOException {
        make(DOCS, "a.pdf");
        make(DOCS, "c.pdf");
        launch();

        longPress("a.pdf");
        longPress("c.pdf");
        fab("Rename");
        assertEquals("Select only one item to rename!", toast());
        // A second long press unmarks c.pdf, leaving only a.pdf marked, as the prefilled name
        // shows.
        longPress("c.pdf");
        fab("Rename");
        EditText name = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.newfolder);
        assertEquals("a.pdf", name.getText().toString());
        confirm("b.pdf");

        assertTrue(new File(DOCS, "b.pdf").isFile());
        assertFalse(new File(DOCS, "a.pdf").exists());
        assertTrue(shown().contains("b.pdf"));
    }

    @Test
    public void newFolderIsCreatedAndListed() {
        launch();

        fab("New folder");
        confirm("Shelf");

        assertTrue(new File(DOCS, "Shelf").isDirectory());
        assertTrue(shown().contains("Shelf"));
    }

    @Test
    public void addFilesFromLocalStorageIntoOpenFolder() throws IOException {
        File math = make(DOCS, "Math");
        make(math, "own.pdf");
        make(STORAGE, "loose.pdf");
        launch();
        tap("Math");
        longPress("own.pdf");

        fab("Add");
        // Add switches the view to STORAGE's contents, titled "Local Storage".
        assertEquals("Local Storage", path());
        View ivAdd = activity.findViewById(R.id.ivAdd);
        // The add button stays hidden although own.pdf was marked in the library; it appears only
        // once an item is marked here.
        assertEquals(View.GONE, ivAdd.getVisibility());
        fab("Add");
        assertEquals("You are already in local storage!", toast());
        longPress("loose.pdf");
        assertEquals(View.VISIBLE, ivAdd.getVisibility());
        // Copies the marked item into the folder that was open when Add was chosen, and returns
        // there.
        ivAdd.performClick();

        assertTrue(new File(math, "loose.pdf").isFile());
        assertEquals("PDF EBook Library \u279C Math", path());
        assertTrue(shown().contains("loose.pdf"));

        fab("Add");
        // Back in local storage returns to the folder it was opened from instead of finishing.
        activity.onBackPressed();
        assertEquals("PDF EBook Library \u279C Math", path());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeClosesFileManager() {
        launch();

        fab("Home");

        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextLaunchOpensLastFolder() throws IOException {
        make(DOCS, "Math");
        launch();
        tap("Math");
        // Runs the first instance through pause, stop and destroy; the second launch is a new
        // activity, so the folder must be restored from state kept between instances.
        controller.pause().stop().destroy();

        launch();

        assertEquals("PDF EBook Library \u279C Math", path());
    }
}
