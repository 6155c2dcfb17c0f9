/*
 * Lists launchable apps plus Wifi and Bluetooth rows so the user can pick one for a fingerprint
 * shortcut. onCreate sets up the toolbar, an empty adapter and a LoadApps task. It also sets a
 * HomeWatcher that opens the home screen and closes this screen on home or recent presses.
 * LoadApps fills the shared list off the main thread and publishes after the fixed rows and after
 * each launcher entry; each update builds a new adapter and reapplies the current search. Typing
 * in the search view narrows rows by name through the adapter's animateTo.
 */
package com.brinovio.applock;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brinovio.applock.adapters.List_Shortcut_adapter;
import com.brinovio.applock.model.ExampleModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class shortcut extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private Toolbar mToolbar;
    private SearchView searchView;
    RecyclerView mrecyclerView;
    private List_Shortcut_adapter adapter;
    private List<ExampleModel> mModels_PCKG;
    private String[] advance_pkg;
    private Drawable icon;

    /**
     * Decides the layout and header label of the next row the scan adds.
     */
    private int type = 0;

    String pkg;
    String title;
    String pckg;

    ArrayList<String> stringArrayList = new ArrayList<>();

    static ApplicationInfo info = new ApplicationInfo();

    /**
     * advance and system carry the current app's sort group and system flag from the scan into its
     * row.
     */
    int advance = 0;
    boolean system = true;
    private RelativeLayout relativeLayout;

    private HomeWatcher homeWatcher;
    /**
     * Stays true until the first advance app that arrives with type 1 keeps it; later advance apps
     * then get type 0.
     */
    private boolean bool_type = true;


    /**
     * Case-insensitive substring match on the display name in the default locale; an empty query
     * keeps every row, and e.g. "wi" keeps the row named "Wifi".
     */
    private List<ExampleModel> filter(List<ExampleModel> models, String query) {
        query = query.toLowerCase();

        final List<ExampleModel> filteredModelList = new ArrayList<>();
        for (ExampleModel model : models) {
            final String text = model.getListname().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }


    /**
     * True when pkg equals any entry of str, ignoring case; such packages get no row in the scan.
     */
    public boolean CheckApp() {
        boolean res = false;
        for (String s : str) {
            if (s.equalsIgnoreCase(pkg)) {
                res = true;
                break;
            }
        }
        return res;
    }

    String[] str = new String[]{
            "com.brinovio.applock",
            "com.google.android.googlequicksearchbox",
            "com.google.android.launcher"
    };

    private int progressStatus = 0;

    private Handler handler = new Handler();

    private int progress;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut);

        homeWatcher = new HomeWatcher(this);

        mToolbar = (Toolbar) findViewById(R.id.toolbarShortcut);
        mrecyclerView = (RecyclerView) findViewById(R.id.recyclerviewShortcut);
        relativeLayout = (RelativeLayout) findViewById(R.id.container);
        progress = 0;
        progressBar = (ProgressBar) findViewById(R.id.progressBarShortcut);
        progressBar.setMax(200);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Fingerprint shortcut");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Home also saves "homePress" as "1"; both presses open the home screen in a new task kept
        // out of recents and finish this activity.
        homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                Password.SavePreferences(getApplicationContext(), "homePress", "1");
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivity(startMain);
                finish();
            }

            @Override
            public void onRecentPressed() {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivity(startMain);
                finish();
            }
        });
        // Paired with stopWatch in onDestroy.
        homeWatcher.startWatch();

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // The adapter copies this list, so rows added later reach the screen only when
        // onProgressUpdate builds a new adapter. The scan adds to it off the main thread while
        // the main thread copies and filters it, so it is a copy-on-write list.
        mModels_PCKG = new CopyOnWriteArrayList<>();
        // Starts empty; rows appear through the adapters built in onProgressUpdate.
        adapter = new List_Shortcut_adapter(mModels_PCKG, this);
        mrecyclerView.setAdapter(adapter);

        new LoadApps().execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        final MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchItem.setVisible(true);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setQueryHint(getString(R.string.search));

        // search_src_text is the SearchView's text field; its hint colour is set to nliveo_white.
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(getResources().getColor(R.color.nliveo_white));

        searchView.setOnQueryTextListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters the activity's full list rather than the adapter's, so clearing the query brings
        // every row back; the view then scrolls to the top.
        final List<ExampleModel> filteredModelList = filter(mModels_PCKG, newText);
        adapter.notifyDataSetChanged();
        adapter.animateTo(filteredModelList);
        mrecyclerView.scrollToPosition(0);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already runs on every change, so submitting only consumes the event.
        return true;
    }

    @Override
    protected void onDestroy() {
        homeWatcher.stopWatch();
        super.onDestroy();
    }

    class LoadApps extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {

            // A new LoadApps in a fresh activity sees type 0, so the scan starts with type 1.
            if (type == 0) {
                type = 1;
            } else {
                type = 0;
            }

            advance_pkg = new String[]{
                    "com.google.android.gm",
                    "com.android.settings",
                    "com.whatsapp",
                    "com.bsb.hike"
            };

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon = getResources().getDrawable(R.drawable.bluetooth, getTheme());
            } else {
                icon = getResources().getDrawable(R.drawable.bluetooth);
            }

            // Wifi has type 2 and advance 0, giving listview0_shortcut and the "Switch" label;
            // Bluetooth has type 0 and advance 0. Both packages go into stringArrayList, so an app
            // with the same package gets no second row.
            mModels_PCKG.add(new ExampleModel(2, "Wifi", "com.wifi", true, 0, getResources().getDrawable(R.drawable.wifi)));
            mModels_PCKG.add(new ExampleModel(0, "Bluetooth", "com.bluetooth", true, 0, getResources().getDrawable(R.drawable.bluetooth)));
            stringArrayList.add("com.wifi");
            stringArrayList.add("com.bluetooth");

            // Shows the two fixed rows before the app scan begins.
            publishProgress();

            PackageManager packageManager = getPackageManager();
            List<ResolveInfo> applist = new ArrayList<ResolveInfo>();

            // Matches the activities a launcher shows.
            final Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            final List<ResolveInfo> availableActivities = getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);

            for (ResolveInfo ri : availableActivities) {
                // An app with several launcher activities appears once, because its package is in
                // stringArrayList after its first row; this app's own package is skipped.
                if (packageManager.getLaunchIntentForPackage(ri.activityInfo.packageName) != null
                        &&
                        !getPackageName().equalsIgnoreCase(ri.activityInfo.packageName)

                        &&
                        !stringArrayList.contains(ri.activityInfo.packageName)) {
                    Model model = new Model();

                    // title is the same in both branches; only system differs, from the
                    // FLAG_SYSTEM bit.
                    if ((ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) { //System app
                        title = ri != null ? ri.loadLabel(packageManager).toString() : "???";

                        system = true;
                    } else {      //Not a system app
                        title = ri != null ? ri.loadLabel(packageManager).toString() : "???";

                        system = false;
                    }

                    pckg = model.setTxt(ri.activityInfo.packageName);
                    pkg = model.setTxt(pckg);
                    // For a listed advance package, Gmail is forced to 1 so the toggle leaves it
                    // at 0; any other listed package flips type, which is 0 after any earlier row,
                    // so it reaches 1.
                    if (Arrays.asList(advance_pkg).contains(pkg)) {
                        advance = 0;

                        if ("com.google.android.gm".equalsIgnoreCase(pkg)) {
                            type = 1;
                        }
                        if (type == 0) {
                            type = 1;
                        } else {
                            type = 0;
                        }
                    }
                    // Trace with scan order A (ordinary), com.whatsapp, com.google.android.gm: A
                    // keeps type 1, the General header, and type drops to 0. com.whatsapp flips to
                    // 1 and, with bool_type true, keeps it as the Advance header and clears
                    // bool_type. Gmail ends at 0, like every later row.
                    if (CheckApp()) {
                        // Nothing is added for this app.
                        pkg = "";
                    } else {
                        if (Arrays.asList(advance_pkg).contains(pkg)) {
                            advance = 1;

                            if (type == 1 && bool_type) {
                                type = 1;
                                bool_type = false;
                            } else {
                                type = 0;
                            }

                        } else {
                            // advance 2 sorts these after the fixed rows (0) and the listed apps
                            // (1) in the adapter.
                            advance = 2;
                            if (type == 1) {
                                type = 1;
                            } else {
                                type = 0;
                            }
                        }
                        mModels_PCKG.add(new ExampleModel(type, title, pkg, system, advance, ri.loadIcon(packageManager)));
                        // Recorded so later launcher entries of the same package are skipped.
                        stringArrayList.add(pkg);

                        if (Arrays.asList(advance_pkg).contains(pkg)) {
                            // Both branches reset type to 0, so only a listed advance package can
                            // raise it again.
                            type = 0;
                        } else {
                            type = 0;
                        }

                    }
                    // Runs for every launcher entry that passes the first check, including ones
                    // dropped by CheckApp, and each call leads to a full adapter rebuild.
                    publishProgress();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Hides the progress bar once the scan ends.
            progressBar.setVisibility(View.GONE);
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Void... values) {

            // This manager is replaced at once by the next one. Every update also swaps in a new
            // adapter holding a fresh copy of the list, narrowed again by any search typed so far.
            mrecyclerView.setLayoutManager(new LinearLayoutManager(shortcut.this, LinearLayoutManager.VERTICAL, false));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            mrecyclerView.setLayoutManager(linearLayoutManager);
            // Each new adapter re-copies and re-sorts the whole list and replaces the static list.
            adapter = new List_Shortcut_adapter(mModels_PCKG, shortcut.this);
            mrecyclerView.setAdapter(adapter);
            if (searchView != null) {
                // Reapplies the typed query so the new adapter shows only matching rows.
                onQueryTextChange(searchView.getQuery().toString());
            }

            super.onProgressUpdate(values);
        }
    }
}
