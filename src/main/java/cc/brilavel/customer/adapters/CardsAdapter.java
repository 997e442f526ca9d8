/*
 * Feeds prebuilt card views to a list, in the order that Card's compareTo gives.
 */
package cc.brilavel.customer.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cc.brilavel.customer.cards.Card;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * One row per card, showing the card's own view. Each view is built once, before the cards are
 * sorted, because a card may lower its priority while building it.
 */
public class CardsAdapter extends ArrayAdapter<Card> {
    /**
     * Keyed by the card itself, so lookups depend on Card's equals and hashCode.
     */
    private HashMap<Card, View> views = new HashMap<Card, View>();

    public CardsAdapter(Context context, List<Card> cards) {
        super(context, 0, cards);
        for (Card card : cards)
            views.put(card, card.getView());
        // Sorts the caller's list in place; the adapter keeps that same list, so the sort reorders
        // its rows.
        Collections.sort(cards);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return views.get(getItem(position));
    }
}
