/*
 * Inflates the empty-list layout with no parent and sets its message text. A null or empty message
 * leaves the layout's own text in place.
 */
package cc.brilavel.customer.helpers;

import android.view.View;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.ViewMagics;

public class ViewsHelper {
    public static View createEmptyListView(String message) {
        View emptyView = Brilavel.getInflater().inflate(R.layout.partial_empty_list_message, null);
        if (message != null && message.length() > 0) {
            ViewMagics.at(emptyView).setTextFor(R.id.message, message);
        }
        return emptyView;
    }
}
