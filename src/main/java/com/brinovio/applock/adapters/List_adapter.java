/*
 * Shows installed apps as rows in a RecyclerView and switches each row between locked and
 * unlocked. The lock state lives in the "Pack1" preference as a comma-separated package list, read
 * and written through Password. Binding reads Pack1 to choose each row's icon. A tap on the lock
 * icon or on the row first checks that the accessibility service is enabled, and otherwise shows a
 * dialog that leads to the accessibility settings. animateTo updates the row list through add,
 * move and remove calls that each notify the RecyclerView, and several static fields are shared by
 * every adapter instance.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.applock.HomeFragment;
import com.brinovio.applock.Model;
import com.brinovio.applock.Password;
import com.brinovio.applock.Permission_container;
import com.brinovio.applock.R;
import com.brinovio.applock.ViewerActivity;
import com.brinovio.applock.model.ExampleModel;
import com.brinovio.applock.service;
import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("NewApi")
public class List_adapter extends RecyclerView.Adapter<List_adapter.ViewHolder> {
    Activity context;
    String serviceId;
    String app;
    boolean boolSys;
    /**
     * Static; overwritten with the package of whichever row was bound last.
     */
    public static String allpcg;
    static String pref = "";
    private AlertDialog.Builder alertDialogBuilder;
    private AlertDialog alertDialog;
    private static int dialog;
    private LayoutInflater inflater;
    /**
     * Static flag shared by binding and both click handlers; each lookup loop over Pack1 sets it
     * before it is read.
     */
    static boolean locked = false;
    /**
     * Static, so each new adapter's constructor replaces the list that every instance reads.
     */
    public static List<ExampleModel> mModels_PCKG;
    int advance = 0;
    View itemView = null;
    /**
     * Public copy of Pack1 split on commas, refreshed after every lock or unlock write.
     */
    public static String[] strArrayPref;
    private String[] strArray;
    private String[] advance_pkg;
    private String prf = "";
    List<String> list = null;
    private String pref_pg = "";
    private String[] unlock_app = null;

    /**
     * Copies the given list before sorting, so the caller's list keeps its own order.
     */
    public List_adapter(List<ExampleModel> mModels_PCKG, Activity context) {
        this.mModels_PCKG = new ArrayList<>(mModels_PCKG);
        // Sorted by advance once, here, so getItemViewType and onBindViewHolder read the same
        // order for a position.
        Collections.sort(this.mModels_PCKG, new Comparator<ExampleModel>() {
            @Override
            public int compare(ExampleModel lhs, ExampleModel rhs) {
                // Rows with advance 0 sort before rows with advance 1; Collections.sort is stable,
                // so rows with equal advance keep their input order.
                return Integer.compare(lhs.advance, rhs.advance);
            }
        });
        this.context = context;
        // Stable ids take effect together with the getItemId override below.
        this.setHasStableIds(true);
    }


    /**
     * Non-cancelable dialog shown by both click handlers when isAccessibilitySettingsOn returns
     * false; its single button is the only way to close it.
     */
    public void Dialog() {
        alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder
                .setMessage("Please switch on Applock accesibility service for decrease power usage & functionality of this app.");
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        // Stores service "1" before leaving the app, the same value the click
                        // handlers store when the service is already on.
                        Password.SavePreferences(context, "service", "1");

                        dialog = 1;
                        Intent I = new Intent(
                                Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        context.startActivity(I);
                        // The settings screen opens on any API level, but Permission_container is
                        // started as a service only from KitKat on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Intent intent = new Intent(context,
                                    Permission_container.class);
                            context.startService(intent);
                        }
                    }


                });

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // viewType is the model's type from getItemViewType: 1 inflates listview1, 2 inflates
        // listview0, and any other value inflates listview.
        if (viewType == 1)
            itemView = inflater.inflate(R.layout.listview1, parent, false);
        else if (viewType == 2)
            itemView = inflater.inflate(R.layout.listview0, parent, false);
        else
            itemView = inflater.inflate(R.layout.listview, parent, false);

        return new ViewHolder(itemView, viewType);

    }


    /**
     * Looks up every view reference once per inflated row, whatever the layout; ids that a layout
     * lacks come back null from findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView appname;
        TextView detail;
        TextView label;
        ImageView imgvw;
        ImageView unlock;
        RelativeLayout rlt1;
        /**
         * Package of the row, set only when the lock icon or a wifi or bluetooth row is tapped,
         * and read by the animation callbacks.
         */
        String pcg;
        String pckg1;

        NativeExpressAdView nativeAdView;

        public ViewHolder(View itemView, int ViewType) {
            super(itemView);
            rlt1 = (RelativeLayout) itemView.findViewById(R.id.rlt1);
            label = (TextView) itemView.findViewById(R.id.txt_label);

            appname = (TextView) itemView.findViewById(R.id.txt);
            detail = (TextView) itemView.findViewById(R.id.txt2);
            imgvw = (ImageView) itemView.findViewById(R.id.img);
            unlock = (ImageView) itemView.findViewById(R.id.dialog);


        }


    }

    /**
     * A null entry falls back to the default type 0, which onCreateViewHolder maps to the plain
     * listview layout.
     */
    @Override
    public int getItemViewType(int position) {
        ExampleModel object = mModels_PCKG.get(position);
        if (object != null) {
            return object.type;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so no row is ever requested from it.
        if (mModels_PCKG != null && mModels_PCKG.size() > 0)
            return mModels_PCKG.size();
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the row's package, so with stable ids on, an item keeps its id when animateTo
        // moves it or inserts rows before it.
        return mModels_PCKG.get(position).getList().hashCode();
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A fresh Model on each bind holds this row's package, and the click listeners capture it,
        // so each row's listeners read their own package.
        final Model txtModel = new Model();

        final ExampleModel model = mModels_PCKG.get(position);
        app = model.getListname();
        boolSys = model.isSystemBool();
        advance = model.getAdvance();
        int type = model.getType();
        allpcg = model.getList();
        holder.pckg1 = txtModel.setTxt(model.getList());
        final String boolvalue = Boolean.toString(boolSys);

        // Four fixed package names that are appended to Pack1 once, on the first session, as
        // default locked apps.
        advance_pkg = new String[]{"com.google.android.gm", "com.android.settings", "com.whatsapp", "com.bsb.hike"};
        // Type 1 rows label themselves "Advance" when advance is 1 and "General" otherwise; type 2
        // rows set "Switch" only when advance is 0, and other types set no label.
        if (type == 1) {
            if (advance == 1) {
                try {
                    holder.label.setText("Advance");

                } catch (Exception e) {
                    Log.e("EXC", "" + e);
                }


            } else {

                holder.label.setText("General");
            }
        } else if (type == 2) {
            if (advance == 0) {
                holder.label.setText("Switch");
            }
        }

        holder.appname.setText(model.getListname());
        // Shows the system flag as the text "true" or "false".
        holder.detail.setText(String.valueOf(model.isSystemBool()));
        holder.imgvw.setImageDrawable(model.getListIcon());


        // The click handlers store a package twice with a comma, for example "a.b,a.b", which
        // splits into two entries, so a one-entry split means that form has not yet been written.
        unlock_app = Password.getpreferences(context, "unlock_defapp").split(",");
        list = new ArrayList(Arrays.asList(unlock_app));


        // Session is set to "1" before the loop, so the defaults are appended on one bind only,
        // even though every bind runs this check.
        if (unlock_app.length == 1 && Password.getpreferences(context, "Session").equalsIgnoreCase("0")) {
            Password.SavePreferences(context, "Session", "1");


            // Each pass reads Pack1 back and appends one name, so a stored "x" becomes "x,n1" and
            // then "x,n1,n2".
            for (int i = 0; i < advance_pkg.length; i++) {
                prf = Password.getpreferences(context, "Pack1");
                prf += "," + advance_pkg[i];
                Password.SavePreferences(context, "Pack1", prf);

            }

        }

        // Read after the defaults may have been appended, so the icon check below sees them.
        strArray = (Password.getpreferences(context, "Pack1").split(","));//seprate package name with ","

        // Stores the same package names, comma-separated.
        Password.SavePreferences(context, "ARRAY", TextUtils.join(",", strArray));

        // On a match the locked icon loads and the loop stops; each non-matching entry reloads the
        // unlocked icon, so the row ends unlocked only when no entry matches.
        for (int i = 0; i < strArray.length; i++) {
            if ((strArray[i]).equals(txtModel.getTxt().toString())) {

                locked = true;
                Picasso.with(context).load(R.drawable.locked).fit().into(holder.unlock);
                break;

            } else {
                locked = false;
                Picasso.with(context).load(R.drawable.unlocked).fit().into(holder.unlock);

            }
        }


        // Lock icon tap: it decides the direction from Pack1 at tap time, animates the icon, and
        // rewrites Pack1 when the animation ends.
        holder.unlock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (isAccessibilitySettingsOn(context)) {

                    // Closes the dialog HomeFragment keeps in its static field, if one is set.
                    if (HomeFragment.alertDialog != null) {
                        HomeFragment.alertDialog.dismiss();
                    }
                    Password.SavePreferences(context, "service", "1");
                    // Pack1 is read again at tap time because taps on other rows may have changed
                    // it since this row was bound.
                    strArray = Password.getpreferences(context, "Pack1").split(",");
                    holder.pckg1 = txtModel.setTxt(model.getList());
                    // pcg belongs to this holder, so the animation callbacks below read the
                    // package of the row that was tapped.
                    holder.pcg = txtModel.getTxt().toString();
                    // The package is written twice, as in "a.b,a.b", which splits into two entries
                    // and so keeps the first-session check during binding false.
                    pref_pg = holder.pcg + "," + holder.pcg;//separate package name with,

                    Password.SavePreferences(context, "unlock_defapp", "" + pref_pg);
                    // When all_click is "true", Unlock_click is set to "1".
                    if (Password.getpreferences(context, "all_click").equalsIgnoreCase("true")) {
                        Password.SavePreferences(context, "Unlock_click", "1");

                    }
                    // Same lookup as in binding; a match means the tap unlocks this row, and no
                    // match means it locks it.
                    for (int i = 0; i < strArray.length; i++) {

                        if ((strArray[i]).equals(holder.pcg)) {

                            locked = true;
                            break;
                        }
                        else {
                            locked = false;
                        }
                    }
                    // Pack1 is rewritten only in onAnimationEnd, so the stored list changes when
                    // the animation finishes, not at the moment of the tap.
                    if (locked) {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.success_bow_roate);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                Picasso.with(context).load(R.drawable.unlocked).fit().into(holder.unlock);
                                strArray = Password.getpreferences(context, "Pack1").split(",");
                                String prf = "";

                                // Rebuilds the list without this package; removing "a" from
                                // "0,a,b" gives "0," trimmed to "", then "a" skipped, then "b,",
                                // so the result is "b,".
                                for (int i = 0; i < strArray.length; i++) {

                                    if (!(strArray[i]).equals(holder.pcg)) {
                                        prf += strArray[i] + ",";
                                        // Drops the list's leading "0" entry (Pack1's default);
                                        // the other names are kept as they are.
                                        prf = prf.replaceAll("^0,", "").trim();
                                    }
                                }


                                // The trailing comma does no harm on read, because String.split
                                // drops trailing empty strings, so "b," reads back as the single
                                // entry "b".
                                Password.SavePreferences(context, "Pack1", "" + prf);//save package name after remove


                                strArrayPref = Password.getpreferences(context, "Pack1").split(",");


                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                        });

                        v.startAnimation(animation);

                        // Reset right after the animation starts; the listener does not read it.
                        locked = false;
                    } else {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.success_bow_roate);

                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                Picasso.with(context).load(R.drawable.locked).fit().into(holder.unlock);
                                pref = Password.getpreferences(context, "Pack1");
                                // Appends after the stored list, so "0,a" becomes "0,a,c" when
                                // locking "c".
                                pref = pref + "," + holder.pcg; // new Package saved with previous package name
                                Password.SavePreferences(context, "Pack1", pref);
                                strArrayPref = Password.getpreferences(context, "Pack1").split(",");


                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                        });
                        v.startAnimation(animation);


                    }
                } else {

                    // The service is off, so the tap only shows the dialog and Pack1 is left
                    // unchanged.
                    Dialog();
                }

            }

        });


        // Row tap: it opens ViewerActivity for normal packages, and toggles the lock at once,
        // without animation, for the "com.wifi" and "com.bluetooth" rows.
        holder.rlt1.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               if (isAccessibilitySettingsOn(context)) {
                                                   String prf = "";
                                                   if (HomeFragment.alertDialog != null) {
                                                       HomeFragment.alertDialog.dismiss();
                                                   }
                                                   Password.SavePreferences(context, "service", "1");
                                                   String[] strArray = Password.getpreferences(context, "Pack1").split(",");
                                                   // These two package names are handled in place in
                                                   // the else branch instead of opening the viewer.
                                                   if (!(model.getList()).equals("com.wifi") && !(model.getList()).equals("com.bluetooth")) {
                                                       Intent I = new Intent(context.getApplicationContext(),
                                                               ViewerActivity.class);
                                                       I.putExtra("BoolValue",
                                                               "" + boolvalue);
                                                       I.putExtra("Package_Name",
                                                               model.getList()
                                                       );

                                                       I.putExtra("App_name",
                                                               model.getListname());

                                                       // Passes Pack1 as it stood at tap time, already
                                                       // split into an array.
                                                       I.putExtra("Pack1", strArray);

                                                       // PCG1 is the value txtModel holds for this row's
                                                       // package.
                                                       I.putExtra("PCG1",
                                                               txtModel.getTxt().toString());
                                                       context.startActivity(I);
                                                   } else {
                                                       // Same steps as the lock icon path, but Pack1 and
                                                       // the icon change immediately instead of after an
                                                       // animation.
                                                       strArray = Password.getpreferences(context, "Pack1").split(",");
                                                       holder.pckg1 = txtModel.setTxt(model.getList());
                                                       holder.pcg = txtModel.getTxt().toString();
                                                       pref_pg = holder.pcg + "," + holder.pcg;//separate package name with,
                                                       Password.SavePreferences(context, "unlock_defapp", "" + pref_pg);
                                                       if (Password.getpreferences(context, "all_click").equalsIgnoreCase("true")) {
                                                           Password.SavePreferences(context, "Unlock_click", "1");

                                                       }
                                                       for (int i = 0; i < strArray.length; i++) {


                                                           if ((strArray[i]).equals(holder.pcg)) {

                                                               locked = true;
                                                               break;
                                                           }
                                                           else {
                                                               locked = false;
                                                           }
                                                       }

                                                       if (locked) {

                                                           Picasso.with(context).load(R.drawable.unlocked).fit().into(holder.unlock);
                                                           strArray = Password.getpreferences(context, "Pack1").split(",");
                                                           prf = "";

                                                           for (int i = 0; i < strArray.length; i++) {

                                                               if (!(strArray[i]).equals(holder.pcg)) {
                                                                   prf += strArray[i] + ",";
                                                                   prf = prf.replaceAll("^0,", "").trim();
                                                               }
                                                           }
                                                           Password.SavePreferences(context, "Pack1", "" + prf);//save package name after remove
                                                           strArrayPref = Password.getpreferences(context, "Pack1").split(",");
                                                           // Reset after the write, as in the lock icon path.
                                                           locked = false;
                                                       } else {

                                                           Picasso.with(context).load(R.drawable.locked).fit().into(holder.unlock);
                                                           pref = Password.getpreferences(context, "Pack1");
                                                           pref = pref + "," + holder.pcg; // new Package saved with previous package name
                                                           Password.SavePreferences(context, "Pack1", pref);
                                                           strArrayPref = Password.getpreferences(context, "Pack1").split(",");
                                                       }
                                                   }
                                               } else {

                                                   Dialog();
                                               }

                                           }
                                       }
        );

    }

    /**
     * Edits mModels_PCKG step by step, with additions first, then moves, then removals, and each
     * step notifies at once, so the RecyclerView animates every intermediate change; matching uses
     * contains and indexOf, and so follows ExampleModel's equals.
     */
    public void animateTo(List<ExampleModel> models) {
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
        applyAndAnimateRemovals(models);
    }

    private void applyAndAnimateRemovals(List<ExampleModel> newModels) {
        // Walks backwards so that removing an item does not shift the indices that are still to be
        // checked.
        for (int i = mModels_PCKG.size() - 1; i >= 0; i--) {
            final ExampleModel model = mModels_PCKG.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<ExampleModel> newModels) {
        // Inserts each new model at its index in the new list, so for a new list [A, X, B] with
        // current [A, B], X is inserted at 1, giving [A, X, B].
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final ExampleModel model = newModels.get(i);
            if (!mModels_PCKG.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<ExampleModel> newModels) {
        // Walks the new list from the end; a model not found in the current list gives indexOf -1
        // and is skipped.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final ExampleModel model = newModels.get(toPosition);
            final int fromPosition = mModels_PCKG.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public ExampleModel removeItem(int position) {
        // Removes the item and notifies with the same position, so the data and the view stay in
        // step.
        final ExampleModel model = mModels_PCKG.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, ExampleModel model) {
        mModels_PCKG.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Removes and then re-inserts, so the notify call reports the original fromPosition and
        // the final toPosition.
        final ExampleModel model = mModels_PCKG.remove(fromPosition);
        mModels_PCKG.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }


    /**
     * Builds the id "<package>/<canonical class name of service>" and looks for it, ignoring case,
     * in the colon-separated list of enabled accessibility services; it returns false when
     * accessibility is off, the setting is missing, or the id is not listed.
     */
    public boolean isAccessibilitySettingsOn(Context mContext) {
        int accessibilityEnabled = 0;
        // The package name comes from the adapter's context field, while the settings lookups use
        // mContext.
        serviceId = context.getPackageName() + "/" + service.class.getCanonicalName();
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
        }
        // Splits on ':', so "p/p.A:q/q.B" yields "p/p.A" and then "q/q.B", each compared in turn
        // with serviceId.
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            Log.v("", "***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    if (accessibilityService.equalsIgnoreCase(serviceId)) {
                        return true;
                    }
                }
            }
        } else {
            return false;
        }

        return false;
    }

}
