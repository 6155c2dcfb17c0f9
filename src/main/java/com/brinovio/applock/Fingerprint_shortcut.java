package com.brinovio.applock;

import com.brinovio.applock.applist.AllAppsAdapter;

/**
 * The click listener type that AllAppsAdapter takes for its cells.
 */
public interface Fingerprint_shortcut extends AllAppsAdapter.ViewHolder.ClickListener {
}
