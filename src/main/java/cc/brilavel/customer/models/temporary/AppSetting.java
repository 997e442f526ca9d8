/*
 * Describes one settings entry by icon text, name, checkbox visibility and click handler; the int
 * constructors resolve string resource ids through Brilavel's current context, which must be set,
 * before reaching the main constructor.
 */
package cc.brilavel.customer.models.temporary;

import android.view.View;

import cc.brilavel.customer.Brilavel;

public class AppSetting
{
    public String Icon;
    public String Name;
    public int CheckBoxVisibility;
    public View.OnClickListener OnClickListener;


    public AppSetting(String icon, String name, int checkBoxVisibility, View.OnClickListener onClickListener)
    {
        this.Icon = icon;
        this.Name = name;
        this.CheckBoxVisibility = checkBoxVisibility;
        this.OnClickListener = onClickListener;
    }

    public AppSetting(int icon, int name, int checkBoxVisibility, View.OnClickListener onClickListener)
    {
        this(Brilavel.getCurrentContext().getString(icon),
                Brilavel.getCurrentContext().getString(name),
                checkBoxVisibility, onClickListener);
    }

    /**
     * Without a visibility argument the checkbox is hidden with View.GONE.
     */
    public AppSetting(int icon, int name, View.OnClickListener onClickListener)
    {
        this(Brilavel.getCurrentContext().getString(icon),
                Brilavel.getCurrentContext().getString(name),
                View.GONE, onClickListener);
    }

    public AppSetting(int icon, int name)
    {
        this(icon, Brilavel.getCurrentContext().getString(name));
    }

    /**
     * Builds an entry with no click handler and a hidden checkbox; the icon is still read as a
     * string resource.
     */
    public AppSetting(int icon, String name)
    {
        this(Brilavel.getCurrentContext().getString(icon), name, View.GONE, null);
    }
}
