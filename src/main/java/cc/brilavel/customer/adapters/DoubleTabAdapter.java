/*
 * Base for a two-page pager whose pages are each a ListView: subclasses supply each tab's title
 * and list adapter, and instantiateItem inflates the page, adds it to the container, binds that
 * position's adapter and empty text, then calls registerListeners.
 */
package cc.brilavel.customer.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.enzofiat.R;

public abstract class DoubleTabAdapter extends PagerAdapter {
    public static final int LEFT_TAB = 0;
    public static final int RIGHT_TAB = 1;

    protected Context context;

    /**
     * Holds only the page built by the latest instantiateItem call; each new page replaces it.
     */
    protected View layout;

    public DoubleTabAdapter() {
        // Captured once and used for all inflation and string lookups.
        context = Brilavel.getCurrentContext();
    }

    protected abstract String getLeftTitle();

    protected abstract String getRightTitle();

    protected abstract ListAdapter getLeftAdapter();

    protected abstract ListAdapter getRightAdapter();

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page itself as the key object, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case LEFT_TAB:
                return getLeftTitle();
            case RIGHT_TAB:
                return getRightTitle();
        }

        // Positions other than the two tabs get no title.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layout = LayoutInflater.from(context).inflate(R.layout.pager_default_list, container, false);

        container.addView(layout);

        ListView listView = (ListView) layout.findViewById(R.id.listView);
        ListAdapter adapter = getListAdapter(position);
        listView.setAdapter(adapter);
        listView.setEmptyView(getEmptyListText(layout, position));

        // Hook for subclasses, run after each page is built, when layout already refers to that
        // page.
        registerListeners();

        return layout;
    }

    protected void registerListeners() {}

    private ListAdapter getListAdapter(int position) {
        switch (position) {
            case LEFT_TAB:
                return getLeftAdapter();
            case RIGHT_TAB:
                return getRightAdapter();
        }

        return null;
    }

    /**
     * The left tab gets driver_confirmed_emptyList and the right tab driver_requested_emptyList;
     * the caller sets the returned TextView as the list's empty view, shown while the adapter has
     * no rows.
     */
    TextView getEmptyListText(View view, int position) {
        TextView emptyListView = (TextView) view.findViewById(R.id.emptyListMessage);

        switch (position) {
            case LEFT_TAB:
                emptyListView.setText(context.getString(R.string.driver_confirmed_emptyList));
                break;
            case RIGHT_TAB:
                emptyListView.setText(context.getString(R.string.driver_requested_emptyList));
                break;
        }

        return emptyListView;
    }
}
