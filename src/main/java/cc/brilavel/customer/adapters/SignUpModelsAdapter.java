/*
 * Autocomplete adapter over each Model's FullName. The filter keeps names that contain every typed
 * keyword and, when set, the fixed contains text, then swaps the adapter's items for the matches.
 * The adapter starts empty, since the constructors pass no items to the superclass, so items
 * appear only after a filter run publishes results. performFiltering runs on the Filter's worker
 * thread, and publishResults applies its list on the UI thread.
 */
package cc.brilavel.customer.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import cc.brilavel.customer.models.Model;

import java.util.ArrayList;
import java.util.List;

public class SignUpModelsAdapter extends ArrayAdapter<CharSequence> {
    private List<Model> availableModels;
    /**
     * Optional extra text that every suggestion must contain, compared case-insensitively; null or
     * empty turns the check off.
     */
    private String contains;

    public SignUpModelsAdapter(Context context, int resource, List<Model> availableModels) {
        super(context, resource);
        this.availableModels = availableModels;
    }

    public SignUpModelsAdapter(Context context, int resource, List<Model> availableModels, String contains) {
        super(context, resource);
        this.availableModels = availableModels;
        this.contains = contains;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public String convertResultToString(Object resultValue) {
                return resultValue.toString();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults fr;
                // A null constraint yields empty FilterResults with count 0, so publishResults
                // leaves the current items unchanged.
                if (constraint != null) {
                    ArrayList<CharSequence> matchedModels = new ArrayList<>();
                    for (final Model item : availableModels) {
                        // Case-insensitive word match: "uno way" splits into ["uno", "way"], and
                        // "Fiat Uno Way" matches because it contains both. A constraint of only
                        // spaces trims to one empty keyword, so every model that contains the
                        // required text matches.
                        String[] keywords = constraint.toString().toLowerCase().trim().split("[ ]+");
                        boolean matches = true;

                        String target = item.FullName.toLowerCase();
                        for (String keyword : keywords)
                            if (!target.contains(keyword) || (contains != null && !contains.equals("") && !target.contains(contains.toLowerCase()))) {
                                matches = false;
                                break;
                            }

                        if (matches)
                            matchedModels.add(item.FullName);
                    }

                    fr = new FilterResults();
                    fr.values = matchedModels;
                    fr.count = matchedModels.size();
                } else {
                    fr = new FilterResults();
                }

                return fr;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                ArrayList<CharSequence> filteredList = (ArrayList<CharSequence>) results.values;

                // With zero matches, the previous suggestions stay in place rather than the list
                // being cleared.
                if (results != null && results.count > 0) {
                    SignUpModelsAdapter.this.clear();
                    for (CharSequence c : filteredList)
                        SignUpModelsAdapter.this.add(c);
                    SignUpModelsAdapter.this.notifyDataSetChanged();
                }
            }
        };
    }
}
