/*
 * Checks two view-holder adapters over ExampleModel rows, List_adapter and List_Shortcut_adapter,
 * without laying them out. The first test calls animateTo from a full list down to a reordered
 * subset, then from that subset up to a larger reordered list, comparing the static mModels_PCKG
 * list after each call. The second builds a holder for row 0 of an unsorted list, binds it and
 * expects its label to be visible.
 */
package com.brinovio.applock.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.brinovio.applock.model.ExampleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchFilterTest {

    /**
     * The four rows differ only in name and package; row() fixes every other argument.
     */
    private final ExampleModel wifi = row("Wifi", "com.wifi");
    private final ExampleModel bluetooth = row("Bluetooth", "com.bluetooth");
    private final ExampleModel mail = row("Mail", "com.example.mail");
    private final ExampleModel maps = row("Maps", "com.example.maps");
    private final List<ExampleModel> all = Arrays.asList(wifi, bluetooth, mail, maps);

    @Test
    public void animateToKeepsDropsAndReordersRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // narrowed drops two rows and swaps the order of the kept ones; widened adds them back in
        // a new order, so animateTo must remove, insert and move rows.
        List<ExampleModel> narrowed = Arrays.asList(maps, wifi);
        List<ExampleModel> widened = Arrays.asList(mail, bluetooth, maps, wifi);

        new List_adapter(all, activity).animateTo(narrowed);
        // mModels_PCKG is read through the class, so each check must come right after its own
        // adapter's animateTo.
        assertEquals(narrowed, List_adapter.mModels_PCKG);
        new List_Shortcut_adapter(all, activity).animateTo(narrowed);
        assertEquals(narrowed, List_Shortcut_adapter.mModels_PCKG);

        // Starting each adapter from narrowed tests growth apart from shrinking.
        new List_adapter(narrowed, activity).animateTo(widened);
        assertEquals(widened, List_adapter.mModels_PCKG);
        new List_Shortcut_adapter(narrowed, activity).animateTo(widened);
        assertEquals(widened, List_Shortcut_adapter.mModels_PCKG);
    }

    @Test
    public void rowsGivenOutOfOrderKeepTheLayoutOfTheirType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second model differs from row()'s in its first, fourth and fifth arguments and comes
        // after mail, so the list arrives unsorted.
        List<ExampleModel> unsorted = Arrays.asList(mail, new ExampleModel(2, "Wifi", "com.wifi", true, 0, null));
        List_adapter home = new List_adapter(unsorted, activity);
        // The holder is made for the view type the adapter reports at position 0 and then bound to
        // that same position, as a recycler would.
        List_adapter.ViewHolder row = home.onCreateViewHolder(new FrameLayout(activity), home.getItemViewType(0));
        home.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.label.getVisibility());
        List_Shortcut_adapter shortcut = new List_Shortcut_adapter(unsorted, activity);
        List_Shortcut_adapter.ViewHolder shortcutRow = shortcut.onCreateViewHolder(new FrameLayout(activity), shortcut.getItemViewType(0));
        shortcut.onBindViewHolder(shortcutRow, 0);
        assertEquals(View.VISIBLE, shortcutRow.label.getVisibility());
    }

    /**
     * Every model built here passes 0, false, 2 and null besides its name and package.
     */
    private static ExampleModel row(String name, String pkg) {
        return new ExampleModel(0, name, pkg, false, 2, null);
    }
}
