/*
 * Binds app rows to a RecyclerView, inflating one of three layouts by each row's type. Each row
 * shows its name, system flag, icon and a check or uncheck icon that mirrors the package saved
 * under "Pack1Finger". Picking an unchecked row saves its package and starts DoneShortcut with it
 * as "app_pkg"; picking the checked one saves an empty value. animateTo narrows the static list to
 * a new one by removals, then additions, then moves, and reports each change to the RecyclerView
 * so rows animate. Dialog is a separate prompt that leads to the system accessibility settings.
 */
package com.brinovio.applock.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.applock.AppIconRequestHandler;
import com.brinovio.applock.DoneShortcut;
import com.brinovio.applock.Model;
import com.brinovio.applock.Password;
import com.brinovio.applock.Permission_container;
import com.brinovio.applock.R;
import com.brinovio.applock.model.ExampleModel;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.pkmmte.view.CircularImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the shortcut rows. The chosen package is stored under "Pack1Finger" and is always a single
 * value. The list is static, so the most recently built adapter's rows are the ones it holds.
 */
@SuppressLint("NewApi")

public class List_Shortcut_adapter extends RecyclerView.Adapter<List_Shortcut_adapter.ViewHolder> {

    Activity activity;
    private LayoutInflater inflater;
    /**
     * Replaced by every constructor and edited in place by removeItem, addItem and moveItem.
     */
    public static List<ExampleModel> mModels_PCKG;
    /**
     * Package of the row bound most recently; every bind overwrites it, so it does not reflect the
     * selection.
     */
    public static String allpcg;
    private static Picasso mPicasso;

    private AlertDialog alertDialog;
    private AlertDialog.Builder alertDialogBuilder;
    /**
     * Set to 1 when the Ok button of Dialog is pressed; shared by all instances.
     */
    private static int dialog;
    private String pref_pg = "";
    /**
     * advance, app and boolSys hold the last bound row's values and are overwritten on each bind;
     * the label choice reads advance right after it is set.
     */
    int advance = 0;
    String app;
    boolean boolSys;
    private String[] advance_pkg;
    View itemView = null;


    /**
     * Copies the list, so later changes to the caller's list are not seen here. The saved
     * selection is read again on every bind.
     */
    public List_Shortcut_adapter(List<ExampleModel> list, Activity activity) {
        this.mModels_PCKG = new ArrayList<>(list);
        // Sorted by advance once, here: 0 for switches, 1 for advance apps, 2 for the rest. The
        // sort is stable, so equal rows keep their relative order, and getItemViewType and
        // onBindViewHolder read the same order for a position.
        Collections.sort(mModels_PCKG, new Comparator<ExampleModel>() {
            @Override
            public int compare(ExampleModel o1, ExampleModel o2) {
                return Integer.compare(o1.advance, o2.advance);
            }
        });
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Built once and shared by every adapter, so a new adapter starts no further loader.
        if (mPicasso == null) {
            Picasso.Builder builder = new Picasso.Builder(activity);
            builder.addRequestHandler(new AppIconRequestHandler(activity.getApplicationContext()));
            // Picasso's LruCache size is in bytes, so icons kept in memory are capped near 2.5 MB
            // across all adapters.
            builder.memoryCache(new LruCache(2500000));
            mPicasso = builder.build();
        }

        setHasStableIds(true);
    }

    private String selectedPackage;

    /**
     * The id follows the row's package, so a row keeps its stable id when filtering moves it.
     */
    @Override
    public long getItemId(int position) {
        return mModels_PCKG.get(position).getList().hashCode();
    }


    /**
     * setCancelable(false) and a single Ok button leave Ok as the only way out. Ok records
     * "service" as "1", sets the static dialog flag and opens the accessibility settings. On
     * KitKat or later it also starts Permission_container as a service.
     */
    public void Dialog() {

        alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder
                .setMessage("Please switch on Applock accesibility service for decrease power usage & functionality of this app.");
        {
            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Password.SavePreferences(activity, "service", "1");

                    List_Shortcut_adapter.dialog = 1;
                    Intent myIntent = new Intent(
                            Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    activity.startActivity(myIntent);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(activity, Permission_container.class);
                        activity.startService(intent);
                    }
                }
            });
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }


    /**
     * Walks from the end so removing index i shifts only entries already checked; e.g. [A,B,C]
     * against new [B] drops C at 2, then A at 0, leaving [B]. contains relies on ExampleModel
     * equality.
     */
    private void applyAndAnimateRemovals(List<ExampleModel> newModels) {
        for (int i = mModels_PCKG.size() - 1; i >= 0; i--) {
            final ExampleModel model = mModels_PCKG.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    /**
     * Runs after removals, so the current list holds only models from the new one; each missing
     * model is inserted at its index in the new list, e.g. [B] against [A,B,C] gets A at 0, then C
     * at 2. Moves fix any remaining order.
     */
    private void applyAndAnimateAdditions(List<ExampleModel> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final ExampleModel model = newModels.get(i);
            if (!mModels_PCKG.contains(model)) {
                addItem(i, model);
            }
        }
    }

    /**
     * Runs last, when both lists hold the same models; moving each model into its target index
     * from the end down settles the tail first. E.g. [A,B,C] to [C,A,B]: B moves 1→2 giving
     * [A,C,B], A moves 0→1 giving [C,A,B], and C is already at 0.
     */
    private void applyAndAnimateMovedItems(List<ExampleModel> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final ExampleModel model = newModels.get(toPosition);
            final int fromPosition = mModels_PCKG.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of failing when the list is null.
        return (null != mModels_PCKG && mModels_PCKG.size() > 0 ? mModels_PCKG.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        final ExampleModel model = mModels_PCKG.get(position);
        // The row's type picks the layout; a null row falls back to RecyclerView's default type 0.
        return model != null ? model.type : super.getItemViewType(position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 1 uses listview1_shortcut, type 2 listview0_shortcut, and every other type, 0
        // included, listview_shortcut.
        if (viewType == 1) {
            itemView = inflater.inflate(R.layout.listview1_shortcut, parent, false);


        } else if (viewType == 2) {
            itemView = inflater.inflate(R.layout.listview0_shortcut, parent, false);

        } else {
            // Create a new view.
            itemView = inflater.inflate(R.layout.listview_shortcut, parent, false);
        }

        return new ViewHolder(itemView, viewType);
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // A new Model per bind; the click handlers below capture it together with this row's
        // model.
        final Model model1 = new Model();

        final ExampleModel model = mModels_PCKG.get(position);

        app = model.getListname();
        boolSys = model.isSystemBool();
        advance = model.getAdvance();
        int type = model.getType();
        allpcg = model.getList();

        holder.pckg1 = model1.setTxt(model.getList());

        Log.e("PCKG", allpcg + "");


        advance_pkg = new String[]{
                "com.google.android.gm",
                "com.android.settings",
                "com.whatsapp",
                "com.bsb.hike"
        };

        // Only type 1 and type 2 rows get a label. Type 1 reads "Advance" when advance is 1 and
        // "General" otherwise; type 2 reads "Switch" only when advance is 0. The Wifi row built in
        // shortcut has type 2 and advance 0, so it reads "Switch".
        if (type == 1) {
            if (advance == 1) {
                holder.label.setText("Advance");
            } else {
                holder.label.setText("General");
            }

        } else if (type == 2) {
            if (advance == 0) {
                holder.label.setText("Switch");
            }
        }

        holder.appname.setText(model.getListname());
        // Shows "true" or "false" from the system-app flag.
        holder.detail.setText(String.valueOf((model.isSystemBool())));
        holder.imgvw.setImageDrawable(model.getListIcon());

        // Read on each bind, so icons follow the saved value whenever a row is rebound. The clicks
        // below switch only the clicked row's icons; other rows show a new choice once bound
        // again.
        selectedPackage = Password.getpreferences(activity, "Pack1Finger");
        if (selectedPackage.equals(model.getList())) {
            holder.uncheck.setVisibility(View.GONE);
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.uncheck.setVisibility(View.VISIBLE);
            holder.check.setVisibility(View.GONE);
        }


        // Selecting stores the package in the static ViewHolder.pcg, saves it as the selection and
        // opens DoneShortcut; pref_pg becomes the package twice, e.g. "com.whatsapp,com.whatsapp".
        holder.uncheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                holder.pckg1 = model1.setTxt(model.getList());
                ViewHolder.pcg = model1.getTxt().toString();
                pref_pg = ViewHolder.pcg + "," + ViewHolder.pcg;

                holder.uncheck.setVisibility(View.GONE);
                holder.check.setVisibility(View.VISIBLE);

                Password.SavePreferences(activity, "Pack1Finger", ViewHolder.pcg);

                Intent intent = new Intent(activity, DoneShortcut.class);
                intent.putExtra("app_pkg", "" + ViewHolder.pcg);
                activity.startActivity(intent);

            }
        });

        // Deselecting shows the uncheck icon and saves an empty selection.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.uncheck.setVisibility(View.VISIBLE);
                holder.check.setVisibility(View.GONE);

                Password.SavePreferences(activity, "Pack1Finger", "");
            }
        });

        // Tapping the row toggles by the current icon: unchecked runs the same steps as the
        // uncheck icon, checked the same as the check icon.
        holder.rlt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.uncheck.getVisibility() == View.VISIBLE) {
                    holder.pckg1 = model1.setTxt(model.getList());
                    ViewHolder.pcg = model1.getTxt().toString();
                    pref_pg = ViewHolder.pcg + "," + ViewHolder.pcg;

                    holder.uncheck.setVisibility(View.GONE);
                    holder.check.setVisibility(View.VISIBLE);

                    Password.SavePreferences(activity, "Pack1Finger", ViewHolder.pcg);

                    Intent intent = new Intent(activity, DoneShortcut.class);
                    intent.putExtra("app_pkg", "" + ViewHolder.pcg);
                    activity.startActivity(intent);

                } else {
                    holder.uncheck.setVisibility(View.VISIBLE);
                    holder.check.setVisibility(View.GONE);

                    Password.SavePreferences(activity, "Pack1Finger", "");

                }
            }
        });
    }

    /**
     * Looks up the same ids in every layout, so each of the three layouts supplies them for
     * onBindViewHolder to fill and wire.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView appname, detail, label;
        CircularImageView imgvw;
        ImageView uncheck, check;
        RelativeLayout rlt1;

        String pckg1;
        /**
         * Static, so all holders share one value: the package last selected through any row.
         */
        static String pcg;

        public ViewHolder(final View itemView, int viewtype) {
            super(itemView);

            rlt1 = (RelativeLayout) itemView.findViewById(R.id.rlt1_Shortcut);
            label = (TextView) itemView.findViewById(R.id.txt_label_Shortcut);
            appname = (TextView) itemView.findViewById(R.id.txt_Shortcut);
            detail = (TextView) itemView.findViewById(R.id.txt2_Shortcut);
            imgvw = (CircularImageView) itemView.findViewById(R.id.img_Shortcut);
            uncheck = (ImageView) itemView.findViewById(R.id.dialog_Shortcut);
            check = (ImageView) itemView.findViewById(R.id.dialog_Shortcut1);

        }
    }

    /**
     * Returns the removed model after telling the RecyclerView which position went away.
     */
    public ExampleModel removeItem(int position) {
        final ExampleModel model = mModels_PCKG.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, ExampleModel model) {
        mModels_PCKG.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Removing first and then inserting at toPosition leaves the model at toPosition, which is
     * what notifyItemMoved reports.
     */
    public void moveItem(int fromPosition, int toPosition) {
        final ExampleModel model = mModels_PCKG.remove(fromPosition);
        mModels_PCKG.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Order matters: additions use new-list indices that only line up once stale rows are gone,
     * and moves assume both lists hold the same models. The list is static, so this edits the rows
     * every adapter instance reads.
     */
    public void animateTo(List<ExampleModel> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }


}
