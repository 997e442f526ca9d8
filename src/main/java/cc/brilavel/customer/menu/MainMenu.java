/*
 * Holds the navigation menu as one static, lazily filled list. The first call to values() fills
 * it, and every call returns that same list object. Each entry opens an activity, and SEPARATOR
 * marks the three group breaks between entries.
 */
package cc.brilavel.customer.menu;

import cc.brilavel.customer.activities.DealerActivity_;
import cc.brilavel.customer.activities.InspectionListActivity_;
import cc.brilavel.customer.activities.MainActivity_;
import cc.brilavel.customer.activities.OccurrenceListActivity_;
import cc.brilavel.customer.activities.RefuellingListActivity_;
import cc.brilavel.customer.activities.SchedulesActivity_;
import cc.brilavel.customer.activities.SettingsActivity_;
import cc.brilavel.customer.activities.TalkToDirectorActivity_;
import cc.brilavel.customer.activities.VehicleCreateActivity_;
import cc.brilavel.customer.activities.VehicleInfoActivity_;
import cc.brilavel.enzofiat.R;

import java.util.ArrayList;
import java.util.List;

public class MainMenu {
    /**
     * Shared by every caller of values(). Since that list object itself is handed out, changes
     * made through it persist for everyone.
     */
    private static List<MenuItem> items = new ArrayList<>();

    public static List<MenuItem> values() {
        fillItems();
        return items;
    }

    private static void fillItems() {
        // The emptiness check stops repeated calls from adding the entries twice. Titles are
        // resolved through the current context only on this first fill, so they keep the text
        // resolved at that moment.
        if (items.isEmpty()) {            
            items.add(new MenuItem(R.string.menu_home, MainActivity_.class));
            items.add(new MenuItem(R.string.menu_myVehicles, VehicleInfoActivity_.class));
            items.add(new MenuItem(R.string.menu_addVehicle, VehicleCreateActivity_.class));
            // The same SEPARATOR instance is added three times, and the adapter recognises it by
            // identity.
            items.add(MenuItem.SEPARATOR);
            items.add(new MenuItem(R.string.menu_refuellings, RefuellingListActivity_.class));
            items.add(new MenuItem(R.string.menu_occurrences, OccurrenceListActivity_.class));
            items.add(new MenuItem(R.string.menu_schedules, SchedulesActivity_.class));
            items.add(new MenuItem(R.string.menu_inspections, InspectionListActivity_.class));
            items.add(MenuItem.SEPARATOR);
            items.add(new MenuItem(R.string.menu_myDealer, DealerActivity_.class));
            items.add(new MenuItem(R.string.menu_talkToDirector, TalkToDirectorActivity_.class));
            items.add(MenuItem.SEPARATOR);
            items.add(new MenuItem(R.string.menu_settings, SettingsActivity_.class));
        }
    }
}
