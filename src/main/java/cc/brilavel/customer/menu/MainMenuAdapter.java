/*
 * Adapts MainMenu's shared list to a menu list view, inflating a fresh item view for every
 * position.
 */
package cc.brilavel.customer.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cc.brilavel.enzofiat.R;

public class MainMenuAdapter extends ArrayAdapter<MenuItem> {

    public MainMenuAdapter(Context context) {
        super(context, R.layout.main_menu_item, MainMenu.values());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so every call inflates a new view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.main_menu_item, parent, false);

        TextView label = (TextView) v.findViewById(R.id.menu_item);

        // Separators are matched by identity with the shared SEPARATOR. They become a 1-pixel
        // translucent white line (alpha 50 of 255), and their empty click listener swallows taps.
        if (getItem(position) == MenuItem.SEPARATOR) {
            label.setHeight(1);
            label.setBackgroundColor(Color.argb(50, 255, 255, 255));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Intercept click
                }
            });
        } else {
            label.setText(getItem(position).text);
            v.setBackgroundResource(R.color.menu_item);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is looked up again at click time from the captured position, and
                    // then its action runs. Separators never reach this branch, so action is not
                    // null here.
                    getItem(position).action.run();
                }
            });
        }

        return v;
    }
}
