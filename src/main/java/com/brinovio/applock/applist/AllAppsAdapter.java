/*
 * Feeds a RecyclerView grid of app entries: each Applicationhelper in the given list becomes one
 * cell showing its name and icon, with an overlay driven by SelectableAdapter's selection state.
 * onCreateViewHolder inflates a cell and wires it to the one click listener passed to the
 * constructor, and onBindViewHolder fills that cell by position. Clicks and long clicks travel
 * from the ViewHolder to that listener as adapter positions. A Picasso instance with an app-icon
 * request handler sits in a static field.
 */
package com.brinovio.applock.applist;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.applock.AppIconRequestHandler;
import com.brinovio.applock.Fingerprint_shortcut;
import com.brinovio.applock.R;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AllAppsAdapter extends SelectableAdapter<AllAppsAdapter.ViewHolder>{

    public Context mContext;
    public boolean mShowCheckBox;
    private List<Applicationhelper> mAllapps;
    private PackageManager packageManager;
    private ViewHolder.ClickListener clickListener;
    private static Picasso mPicasso;
    /**
     * listener becomes the click listener for every ViewHolder this adapter creates, so it must
     * outlive the adapter.
     */
    public AllAppsAdapter( Context cntxt, ArrayList<Applicationhelper> allappslist, Fingerprint_shortcut listener)
    {
        mAllapps = allappslist;
        mContext = cntxt;
        clickListener = listener;
        packageManager = cntxt.getPackageManager();

        // Use a custom {@link AppIconRequestHandler} that handles loading
        // application icons using {@link PackageManager}. Built once and shared by every adapter,
        // so a new adapter starts no further loader.
        if (mPicasso == null) {
            final Picasso.Builder picassoBuilder = new Picasso.Builder(cntxt);
            picassoBuilder.addRequestHandler(new AppIconRequestHandler(cntxt.getApplicationContext()));
            // Picasso's LruCache size is in bytes, so decoded images share about 2.5 MB of memory.
            picassoBuilder.memoryCache(new LruCache(2500000));
            mPicasso = picassoBuilder.build();
        }
    }


    /**
     * Hands back the very list the adapter reads, not a copy; edits to it change what getItemCount
     * and onBindViewHolder see, and the adapter must be notified before the grid redraws.
     */
    public List<Applicationhelper> getAppsList() {
        return mAllapps;
    }

    @Override
    public int getItemCount() {
        return mAllapps.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i)
    {
        // isSelected comes from SelectableAdapter; INVISIBLE rather than GONE keeps the overlay's
        // space in the cell layout.
        viewHolder.selectedOverlay.setVisibility(isSelected(i) ? View.VISIBLE : View.INVISIBLE);
        // Concatenating with "" turns a null name into the text "null" instead of passing null to
        // setText.
        viewHolder.txt_name.setText(""+mAllapps.get(i).getName());
        // The icon comes straight from the list entry; this path does not go through mPicasso.
        viewHolder.img.setImageDrawable(mAllapps.get(i).getIcon());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.gridview_item, null);
        // Every holder gets the same listener, so one object handles clicks for all cells.
        ViewHolder viewHolder = new ViewHolder(view, clickListener);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener, View.OnLongClickListener{

        TextView text,txt_name;
        public ImageView img;
        private final RelativeLayout selectedOverlay;
        private ClickListener listener;

        public ViewHolder(View itemView, ClickListener listener) {
            super(itemView);
            this.listener = listener;
            img = (ImageView) itemView.findViewById(R.id.img_icon);
            selectedOverlay = (RelativeLayout) itemView.findViewById(R.id.selected_overlay);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
                // removed, so the listener may receive -1.
                listener.onItemClicked(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // With no listener this returns false, so the long press is not consumed.
            return listener != null && listener.onItemLongClicked(getAdapterPosition());
        }

        /**
         * Implemented by the constructor's listener; onBackPressed is declared here but not called
         * from this adapter.
         */
        public interface ClickListener {
            void onItemClicked(int position);

            boolean onItemLongClicked(int position);

            void onBackPressed();
        }

    }
}
