/*
 * Describes one settings row: icon text, name, checkbox visibility and click handler. The
 * resource-id constructors resolve their strings through the current context and then hand
 * everything to the four-argument constructor.
 */
package cc.brilavel.customer.models;

import android.view.View;

import cc.brilavel.customer.Brilavel;

public class AppSetting {
    public String Icon;
    public String Name;
    /**
     * Holds a View visibility constant. Constructors that omit it use View.GONE.
     */
    public int CheckBoxVisibility;
    public View.OnClickListener OnClickListener;

    public AppSetting(String icon, String name, int checkBoxVisibility, View.OnClickListener onClickListener) {
        this.Icon = icon;
        this.Name = name;
        this.CheckBoxVisibility = checkBoxVisibility;
        this.OnClickListener = onClickListener;
    }

    /**
     * iconId is read with getString, so Icon holds text rather than a drawable.
     */
    public AppSetting(int iconId, int nameId, int checkBoxVisibility, View.OnClickListener onClickListener) {
        this(
                Brilavel.getCurrentContext().getString(iconId),
                Brilavel.getCurrentContext().getString(nameId),
                checkBoxVisibility,
                onClickListener
        );
    }

    public AppSetting(int iconId, int nameId, View.OnClickListener onClickListener) {
        this(
                Brilavel.getCurrentContext().getString(iconId),
                Brilavel.getCurrentContext().getString(nameId),
                View.GONE,
                onClickListener
        );
    }

    /**
     * Builds a row with a hidden checkbox and a null click listener.
     */
    public AppSetting(int iconId, int nameId) {
        this(iconId, Brilavel.getCurrentContext().getString(nameId));
    }

    public AppSetting(int iconId, String name) {
        this(
                Brilavel.getCurrentContext().getString(iconId),
                name,
                View.GONE,
                null
        );
    }
}
