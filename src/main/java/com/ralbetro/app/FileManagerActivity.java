/*
 * Runs a PDF library browser over external storage that lists folders and PDF files, opens PDFs in
 * a viewer, and lets the user mark items to copy, move, delete, rename or import from local
 * storage. All navigation hangs on the `dirPath` string: each change to it is followed by
 * `RefreshListView` (rebuild the name and icon lists), then `RefreshAdapter` or `set_Adapter`,
 * then `setPath` (breadcrumb). Marked items are kept as parallel lists of list positions and
 * absolute paths, shared by the click handlers, the floating menu actions and the shell-command
 * helpers. Two flags steer behaviour: `isAdd` for browsing storage to import, and `isCutOrCopy`
 * for whether a clipboard action is pending.
 */
package com.ralbetro.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.ag.floatingactionmenu.OptionsFabLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileManagerActivity extends AppCompatActivity {

    private ListView lst_Folder;
    private CustomList customList;
    private TextView txtPath;
    private LinearLayout emptyView;
    private ImageView ivAdd;

    /**
     * Absolute path of the folder being shown; it stays empty when storage is not mounted, so the
     * listing then fails and shows the empty view.
     */
    private String dirPath = "";
    /**
     * Library folder saved on entering add mode, so Back or the plus icon can return to it.
     */
    private String dirCurrent;

    /**
     * Parallel to `intImages`: each listed entry adds one name and one icon, so index i of both
     * describes row i.
     */
    private ArrayList<String> theNamesOfFiles;
    private ArrayList<Integer> intImages;
    /**
     * Marked rows as list positions (for highlighting) and as absolute paths (for the file
     * commands); entries are added and removed in pairs.
     */
    private ArrayList<Integer> intSelected;
    private ArrayList<String> strSelected;

    private SharedPreferences prefs;
    private File dirDocuments = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());

    /**
     * Pending clipboard action: 0 none, 1 cut (move), 2 copy.
     */
    private Integer intCutORCopy = 0;
    /**
     * True while no cut or copy is waiting for a paste; false after Cut or Copy, when taps
     * navigate instead of toggling marks.
     */
    private boolean isCutOrCopy = true;
    /**
     * True while browsing local storage to pick items to add to the library.
     */
    private boolean isAdd = false;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        prefs = getPreferences(MODE_PRIVATE);
        // Falls back to the public Documents folder on first launch or when nothing has been
        // saved.
        String lastPath = prefs.getString("lastPath", dirDocuments.getAbsolutePath());

        theNamesOfFiles = new ArrayList<>();
        intImages = new ArrayList<>();
        strSelected = new ArrayList<>();
        intSelected = new ArrayList<>();

        lst_Folder = findViewById(R.id.lstFolder);
        txtPath = findViewById(R.id.txtvPath);
        emptyView = findViewById(R.id.empty_view);
        ivAdd = findViewById(R.id.ivAdd);

        // Only a mounted external storage gets the saved path; otherwise `dirPath` stays empty.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dirPath = lastPath;
        } else {
            Toast.makeText(this, "Storage not found!!", Toast.LENGTH_SHORT).show();
        }

        RefreshListView();
        set_Adapter();
        setPath();
        fabMenu();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        lst_Folder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps navigate when nothing is marked or while a cut/copy awaits paste; otherwise
                // a tap toggles the mark like a long press.
                if (intSelected.isEmpty() || !isCutOrCopy) {
                    try {
                        // The tapped name is appended first and used both to test for a folder and
                        // to open a PDF.
                        dirPath = dirPath + "/" + theNamesOfFiles.get(position);
                        File f = new File(dirPath);
                        if (f.isDirectory()) {
                            RefreshListView();
                            RefreshAdapter();
                            setPath();
                        }

                        // After launching the viewer the file name is cut off again so `dirPath`
                        // points back at its folder; e.g. ".../Documents/a.pdf" splits and rejoins
                        // as ".../Documents".
                        if (dirPath.endsWith(".pdf")) {
                            Intent intent = new Intent(FileManagerActivity.this, PdfViewerActivity.class);
                            intent.setData(Uri.fromFile(f));
                            intent.putExtra("fileName", dirPath);
                            startActivity(intent);
                            String[] temp = dirPath.split("/");
                            dirPath = TextUtils.join("/", Arrays.copyOf(temp, temp.length - 1));
                            RefreshListView();
                            RefreshAdapter();
                            setPath();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (intSelected.contains(position)) {
                        // `Integer.valueOf` makes this `remove(Object)`, dropping the position
                        // value; a plain int would remove by index instead.
                        intSelected.remove(Integer.valueOf(position));
                        strSelected.remove(dirPath + "/" + theNamesOfFiles.get(position));
                        view.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        strSelected.add(dirPath + "/" + theNamesOfFiles.get(position));
                        intSelected.add(position);
                        view.setBackgroundColor(ContextCompat.getColor(FileManagerActivity.this, R.color.item_selected));
                    }
                }
                // The plus icon shows only in add mode with at least one marked item, since adding
                // needs a selection.
                if (isAdd && !intSelected.isEmpty())
                    ivAdd.setVisibility(View.VISIBLE);
                else
                    ivAdd.setVisibility(View.GONE);
            }
        });

        // Multiple-choice mode is set, but the marked state used by the code lives in
        // `intSelected` and the row colours set here.
        lst_Folder.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lst_Folder.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Marking is refused while a cut/copy waits for paste, keeping the clipboard
                // selection fixed until it is pasted.
                if (isCutOrCopy) {
                    if (intSelected.contains(position)) {
                        intSelected.remove(Integer.valueOf(position));
                        strSelected.remove(dirPath + "/" + theNamesOfFiles.get(position));
                        view.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        strSelected.add(dirPath + "/" + theNamesOfFiles.get(position));
                        intSelected.add(position);
                        view.setBackgroundColor(ContextCompat.getColor(FileManagerActivity.this, R.color.item_selected));
                    }
                } else {
                    Toast.makeText(FileManagerActivity.this, "Paste from clipboard for select new item!",
                            Toast.LENGTH_SHORT).show();
                }
                if (isAdd)
                    Toast.makeText(FileManagerActivity.this, "Click on the plus icon above!",
                            Toast.LENGTH_SHORT).show();

                if (isAdd && !intSelected.isEmpty())
                    ivAdd.setVisibility(View.VISIBLE);
                else
                    ivAdd.setVisibility(View.GONE);

                // Returning true consumes the long press so it does not also fire the item click.
                return true;
            }
        });
        adMob();
    }

    /**
     * Clears both selection lists together to keep them aligned, leaving the clipboard mode
     * untouched.
     */
    public void ClearSelected() {
        strSelected.clear();
        intSelected.clear();
    }

    public void backArrow(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when not in add mode and the folder is the library root, in
        // either letter case, or the top of the file system. Any other state goes up one level.
        if (isAdd || (!dirPath.equals("/storage/emulated/0/Documents") && !dirPath.equals("/storage/emulated/0/documents")
                && !dirPath.equals("/") && !dirPath.equals(""))) {
            if (!intSelected.isEmpty() && isCutOrCopy) {
                ClearSelected();
            }
            // Goes up one level by dropping the last path segment; e.g.
            // "/storage/emulated/0/Documents/Novels" becomes "/storage/emulated/0/Documents".
            if (!dirPath.equals("") && !dirPath.equals("/")) {
                String[] temp = dirPath.split("/");
                dirPath = TextUtils.join("/", Arrays.copyOf(temp, temp.length - 1));
            }
            // Splitting "/storage" leaves only an empty segment, so the join gives "" and the root
            // is restored as "/".
            if (dirPath.equals(""))
                dirPath = "/";
            // In add mode, climbing from ".../0" to "/storage/emulated" ends storage browsing: the
            // library folder returns and a new adapter is built.
            if (dirPath.equals("/storage/emulated")) {
                isAdd = false;
                dirPath = dirCurrent;
                RefreshListView();
                set_Adapter();
                setPath();
            }
            RefreshListView();
            RefreshAdapter();
            setPath();
        } else {
            // The interstitial shows only if already loaded; the activity finishes either way.
            if (mInterstitialAd.isLoaded())
                mInterstitialAd.show();
            FileManagerActivity.this.finish();
        }
    }

    /**
     * Builds both breadcrumbs, then shows the storage one in add mode and the library one
     * otherwise. Prefixes are swapped before slashes become arrows; e.g.
     * "/storage/emulated/0/Documents/Novels" reads "PDF EBook Library ➜ Novels".
     */
    public void setPath() {
        String storagePath = dirPath.replace("/storage/emulated/0", "Local Storage").replace("/", " \u279C ");
        String libraryPath = dirPath.replace("/storage/emulated/0/Documents", "PDF EBook Library").replace("/", " \u279C ");
        if (!isAdd)
            txtPath.setText(libraryPath);
        else
            txtPath.setText(storagePath);
    }

    /**
     * Rebuilds the entry lists from disk: folders and names ending in ".pdf" are kept, all other
     * files are left out.
     */
    public void RefreshListView() {
        try {
            // `listFiles` returns null for an unreadable or missing path; the resulting exception
            // is swallowed, leaving the lists cleared and the empty view shown.
            File[] file = new File(dirPath).listFiles();

            theNamesOfFiles.clear();
            intImages.clear();
            for (File crntFile : file) {
                if (crntFile.isDirectory()) {
                    theNamesOfFiles.add(crntFile.getName());
                    //Changeable for only folders with files
                    String[] contents = crntFile.list();
                    if (contents != null && contents.length > 0) {
                        intImages.add(R.drawable.folder);
                    } else {
                        intImages.add(R.drawable.folder);
                    }
                }
                if (crntFile.getName().endsWith(".pdf")) {
                    theNamesOfFiles.add(crntFile.getName());
                    intImages.add(R.drawable.file);
                }
            }
        } catch (Exception e) {
        }

        if (theNamesOfFiles.isEmpty())
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);

        // Recomputed here because every navigation passes through this method.
        if (isAdd && !intSelected.isEmpty())
            ivAdd.setVisibility(View.VISIBLE);
        else
            ivAdd.setVisibility(View.GONE);
    }

    /**
     * A new adapter is needed when returning to or leaving a different folder tree;
     * `RefreshAdapter` only redraws the current one.
     */
    public void set_Adapter() {
        customList = new CustomList();
        lst_Folder.setAdapter(customList);
    }

    /**
     * Reads the activity's lists directly, so it shows whatever the last `RefreshListView`
     * produced.
     */
    public class CustomList extends BaseAdapter {

        @Override
        public int getCount() {
            // Uses the icon list for the row count; it always has the same length as the name
            // list.
            return intImages.size();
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
            // A fresh row is inflated on every call instead of reusing `view`, so each row starts
            // without a highlight and only marked rows get coloured.
            View vi = getLayoutInflater().inflate(R.layout.custom_file_list, null);
            ImageView ivFiles = vi.findViewById(R.id.ItemIcon);
            TextView txtFiles = vi.findViewById(R.id.ItemName);
            ivFiles.setImageResource(intImages.get(i));
            txtFiles.setText(theNamesOfFiles.get(i));

            // The highlight is drawn only while no cut/copy is pending, so rows kept for pasting
            // appear unmarked.
            if (intSelected.contains(i) && isCutOrCopy) {
                vi.setBackgroundColor(ContextCompat.getColor(FileManagerActivity.this, R.color.item_selected));
            }
            return vi;
        }
    }

    public void RefreshAdapter() {
        customList.notifyDataSetChanged();
    }

    /**
     * Wires the floating menu: the main button only closes the open menu, and each mini button
     * runs one file action.
     */
    private void fabMenu() {
        final OptionsFabLayout fabWithOptions = findViewById(R.id.fab_files);
        fabWithOptions.setMiniFabsColors(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary,
                R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        fabWithOptions.setMainFabOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabWithOptions.isOptionsMenuOpened()) {
                    fabWithOptions.closeOptionsMenu();
                }
            }
        });

        fabWithOptions.setMiniFabSelectedListener(new OptionsFabLayout.OnMiniFabSelectedListener() {
            @Override
            public void onMiniFabSelected(MenuItem fabItem) {
                fabWithOptions.closeOptionsMenu();
                switch (fabItem.getItemId()) {
                    case R.id.fab_copy:
                        Copy();
                        // Leaving `isCutOrCopy` false switches taps to navigation so the user can
                        // walk to the paste target.
                        isCutOrCopy = false;
                        break;
                    case R.id.fab_home_file:
                        FileManagerActivity.this.finish();
                        break;
                    case R.id.fab_new_folder:
                        NewFolder();
                        break;
                    case R.id.fab_rename:
                        Rename();
                        break;
                    case R.id.fab_cut:
                        Cut();
                        isCutOrCopy = false;
                        break;
                    case R.id.fab_paste:
                        Paste();
                        // After paste, taps go back to toggling marks.
                        isCutOrCopy = true;
                        break;
                    case R.id.fab_delete:
                        if (intSelected.size() > 0) {
                            // Deletion needs at least one marked item and an explicit
                            // confirmation, since `Delete` removes recursively.
                            AlertDialog.Builder builder = new AlertDialog.Builder(FileManagerActivity.this)
                                    .setTitle("Delete")
                                    .setMessage("Are you sure you want to delete?")
                                    .setCancelable(false)
                                    .setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Delete();
                                        }
                                    })
                                    .setNegativeButton("NO", null);
                            builder.show();
                        } else {
                            Toast.makeText(FileManagerActivity.this, "Select items to delete!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.fab_add_files:
                        if (!isAdd) {
                            isAdd = true;
                            // The library folder is remembered before switching to the storage
                            // root so `fileAdd` and Back can return to it.
                            dirCurrent = dirPath;
                            // Marks made in the library are dropped, as Back drops them; a pending
                            // cut or copy keeps its items.
                            if (isCutOrCopy)
                                ClearSelected();
                            dirPath = String.valueOf(Environment.getExternalStorageDirectory());
                            RefreshListView();
                            set_Adapter();
                            setPath();
                            Toast.makeText(FileManagerActivity.this, "Long press for mark items!", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(FileManagerActivity.this, "You are already in local storage!",
                                    Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Handler for the plus icon: returns to the saved library folder first, because `dirPath` is
     * the copy target for each marked path.
     */
    public void fileAdd(View view) {
        isAdd = false;
        dirPath = dirCurrent;
        RefreshListView();
        RefreshAdapter();
        setPath();
        List<String> CPRF = new ArrayList<>();
        try {
            for (int i = 0; i < intSelected.size(); i++) {
                CPRF.clear();
                // Each item is copied by running the system `cp -rf` with the marked path and the
                // library folder as separate arguments; `waitFor` makes the copies run one after
                // another.
                CPRF.add("/system/bin/cp");
                CPRF.add("-rf");
                CPRF.add(strSelected.get(i));
                CPRF.add(dirPath);
                ProcessBuilder pb = new ProcessBuilder(CPRF);
                Process process = pb.start();
                process.waitFor();
                process.destroy();
                RefreshListView();
                RefreshAdapter();
                setPath();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
        // Clears both the clipboard mode and the marks once all commands have run or one has
        // thrown.
        ResetValues();
        Toast.makeText(this, "Successfully added!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only records the mode; the marked paths themselves act as the clipboard until `Paste` runs.
     */
    public void Copy() {
        if (intSelected.size() > 0) {
            Toast.makeText(this, "Copied to clipboard!", Toast.LENGTH_SHORT).show();
            intCutORCopy = 2;
        } else {
            Toast.makeText(this, "Select an item to copy!", Toast.LENGTH_SHORT).show();
        }
    }

    public void Cut() {
        if (intSelected.size() > 0) {
            Toast.makeText(this, "Cut to clipboard!", Toast.LENGTH_SHORT).show();
            intCutORCopy = 1;
        } else {
            Toast.makeText(this, "Select an item to cut!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies the pending action to every marked path, with the folder now shown as the
     * destination.
     */
    public void Paste() {
        if (intSelected.size() > 0) {
            if (intCutORCopy == 1) {
                List<String> MV = new ArrayList<>();
                try {
                    for (int i = 0; i < intSelected.size(); i++) {
                        MV.clear();
                        // Moves with the system `mv`, one process per item, waiting for each to
                        // finish.
                        MV.add("/system/bin/mv");
                        MV.add(strSelected.get(i));
                        MV.add(dirPath);
                        ProcessBuilder pb = new ProcessBuilder(MV);
                        Process process = pb.start();
                        process.waitFor();
                        process.destroy();
                        RefreshListView();
                        RefreshAdapter();
                        setPath();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                }
                // Resetting sets the mode to 0, so the copy branch below is skipped after a move.
                ResetValues();
            }
            if (intCutORCopy == 2) {
                List<String> CPRF = new ArrayList<>();
                try {
                    for (int i = 0; i < intSelected.size(); i++) {
                        CPRF.clear();
                        CPRF.add("/system/bin/cp");
                        CPRF.add("-rf");
                        CPRF.add(strSelected.get(i));
                        CPRF.add(dirPath);
                        ProcessBuilder pb = new ProcessBuilder(CPRF);
                        Process process = pb.start();
                        process.waitFor();
                        process.destroy();
                        RefreshListView();
                        RefreshAdapter();
                        setPath();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                }
                ResetValues();
            }
            // The destination has just received items, so the empty placeholder is hidden.
            if (emptyView.getVisibility() == View.VISIBLE)
                emptyView.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, "Clipboard is empty!", Toast.LENGTH_SHORT).show();
        }
    }

    public void NewFolder() {
        // Ask for a name and create a new folder in the current directory
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            final View v = inflater.inflate(R.layout.new_folder, null);
            alert.setView(v);
            final EditText txtNewFolder = v.findViewById(R.id.newfolder);
            txtNewFolder.setHint("Enter name of new bookshelf");

            alert.setPositiveButton("CREATE", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    String newFolder = txtNewFolder.getText().toString();
                    // The typed name is resolved against the folder shown; the result of `mkdir`
                    // is not checked.
                    File f = new File(dirPath + "/" + newFolder);
                    f.mkdir();

                    RefreshListView();
                    RefreshAdapter();
                    setPath();

                    if (emptyView.getVisibility() == View.VISIBLE)
                        emptyView.setVisibility(View.GONE);
                }
            });

            alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            AlertDialog newFolderDialog = alert.create();
            newFolderDialog.show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes each marked path with the system `rm -rf`, refreshing the list after each one.
     */
    public void Delete() {
        List<String> RMRF = new ArrayList<>();
        try {
            for (int i = 0; i < intSelected.size(); i++) {
                RMRF.clear();
                RMRF.add("/system/bin/rm");
                RMRF.add("-rf");
                RMRF.add(strSelected.get(i));
                ProcessBuilder pb = new ProcessBuilder(RMRF);
                Process process = pb.start();
                process.waitFor();
                process.destroy();
                RefreshListView();
                RefreshAdapter();
                setPath();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
        ResetValues();
        // The empty view is recomputed from the icon list after the selection is reset.
        if (intImages.isEmpty())
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    /**
     * Allows exactly one marked item; the dialog is prefilled with its last path segment.
     */
    public void Rename() {
        try {
            if (strSelected.size() == 1) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                LayoutInflater inflater = getLayoutInflater();
                final View v = inflater.inflate(R.layout.new_folder, null);
                alert.setView(v);
                final EditText txtNewFolder = v.findViewById(R.id.newfolder);
                String[] temp = strSelected.get(0).split("/");
                txtNewFolder.setText(temp[temp.length - 1]);

                alert.setPositiveButton("RENAME", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        File a = new File(strSelected.get(0));
                        // The new name is resolved against the folder now shown, not the folder
                        // the item was marked in.
                        File b = new File(dirPath + "/" + txtNewFolder.getText().toString());
                        a.renameTo(b);
                        RefreshListView();
                        RefreshAdapter();
                        setPath();
                        ResetValues();
                    }
                });

                alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                AlertDialog rename = alert.create();
                rename.show();
            } else if (strSelected.size() > 1)
                Toast.makeText(this, "Select only one item to rename!", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, "Select an item to rename!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    public void ResetValues() {
        intCutORCopy = 0;
        intSelected.clear();
        strSelected.clear();
    }

    @Override
    protected void onStop() {
        // The path is saved only outside add mode, so the next launch reopens the last library
        // folder and not a storage folder.
        if (!isAdd) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("lastPath", dirPath);
            editor.apply();
        }
        super.onStop();
    }

    /**
     * Loads the banner ad and one interstitial; the listener loads a new interstitial after each
     * one is closed, so the next exit through Back can show another.
     */
    private void adMob() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adViewFiles);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        /*InterstitialAd*/
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ads_files));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }
}
