package com.brinovio.applock;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.brinovio.applock.adapters.List_adapter;
import com.brinovio.applock.model.ExampleModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The lockable rows: Wi-Fi and Bluetooth, then every launchable app, grouped by List_adapter's
 * "advance" (0 switches, 1 the apps locked by default, 2 the rest). The first row of each group
 * has a labelled view type. The search item narrows the rows by name.
 */
public class HomeFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Asks to switch on the accessibility service; List_adapter dismisses it once the service is on.
     */
    public static AlertDialog alertDialog;

    private static final List<String> ADVANCE_PKG = Arrays.asList(
            "com.google.android.gm", "com.android.settings", "com.whatsapp", "com.bsb.hike");

    private final List<ExampleModel> models = new ArrayList<>();
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private List_adapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerviewHome);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBarHome);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new List_adapter(models, getActivity());
        recyclerView.setAdapter(adapter);
        new LoadApps(getActivity().getApplicationContext()).execute();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!adapter.isAccessibilitySettingsOn(getActivity()) && (alertDialog == null || !alertDialog.isShowing())) {
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage("Please switch on the Applock accessibility service to lock apps.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Password.SavePreferences(getActivity(), "service", "1");
                            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchItem.setVisible(true);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getString(R.string.search));
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        String query = newText.toLowerCase();
        List<ExampleModel> filtered = new ArrayList<>();
        for (ExampleModel model : models) {
            if (model.getListname().toLowerCase().contains(query)) {
                filtered.add(model);
            }
        }
        // As shortcut does: the full change notice makes the next layout rebind every row.
        adapter.notifyDataSetChanged();
        adapter.animateTo(filtered);
        recyclerView.scrollToPosition(0);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    private class LoadApps extends AsyncTask<Void, Void, List<ExampleModel>> {

        private final Context context;

        LoadApps(Context context) {
            this.context = context;
        }

        @Override
        protected List<ExampleModel> doInBackground(Void... params) {
            Resources res = context.getResources();
            PackageManager pm = context.getPackageManager();
            List<ExampleModel> rows = new ArrayList<>();
            rows.add(new ExampleModel(2, "Wifi", "com.wifi", true, 0, res.getDrawable(R.drawable.wifi)));
            rows.add(new ExampleModel(0, "Bluetooth", "com.bluetooth", true, 0, res.getDrawable(R.drawable.bluetooth)));

            List<String> seen = new ArrayList<>(Arrays.asList(context.getPackageName(),
                    "com.google.android.googlequicksearchbox", "com.google.android.launcher"));
            boolean advanceLabel = true;
            boolean generalLabel = true;
            Intent intent = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
                String pkg = ri.activityInfo.packageName;
                if (seen.contains(pkg) || pm.getLaunchIntentForPackage(pkg) == null) {
                    continue;
                }
                seen.add(pkg);
                boolean advance = ADVANCE_PKG.contains(pkg);
                int type = 0;
                if (advance && advanceLabel) {
                    type = 1;
                    advanceLabel = false;
                } else if (!advance && generalLabel) {
                    type = 1;
                    generalLabel = false;
                }
                boolean system = (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                rows.add(new ExampleModel(type, ri.loadLabel(pm).toString(), pkg, system, advance ? 1 : 2, ri.loadIcon(pm)));
            }
            Collections.sort(rows, new Comparator<ExampleModel>() {
                @Override
                public int compare(ExampleModel lhs, ExampleModel rhs) {
                    return Integer.compare(lhs.getAdvance(), rhs.getAdvance());
                }
            });
            return rows;
        }

        @Override
        protected void onPostExecute(List<ExampleModel> rows) {
            if (!isAdded()) {
                return;
            }
            models.clear();
            models.addAll(rows);
            adapter = new List_adapter(models, getActivity());
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        }
    }
}
