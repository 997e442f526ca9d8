/*
 * A menu entry pairs display text with a Runnable. The class-based constructors build a Runnable
 * that starts that activity from whatever context is current when the entry is tapped. The int
 * constructors resolve the string resource immediately.
 */
package cc.brilavel.customer.menu;

import android.content.Intent;

import cc.brilavel.customer.Brilavel;

public class MenuItem {
    public String text;
    public Runnable action;
    /**
     * Has null text and action, so callers must test for it by identity before using either.
     */
    public static final MenuItem SEPARATOR = new MenuItem();

    public MenuItem(int textReference, final Class<?> destination) {
        this(Brilavel.getCurrentContext().getString(textReference), destination);
    }

    public MenuItem(String text, final Class<?> destination) {
        this.text = text;

        action = new Runnable() {
            @Override
            public void run() {
                Brilavel.getCurrentContext().startActivity(new Intent(Brilavel.getCurrentContext(), destination));
            }
        };
    }

    public MenuItem(int textReference, Runnable action) {
        this(Brilavel.getCurrentContext().getString(textReference), action);
    }

    public MenuItem(String text, Runnable action) {
        this.text = text;
        this.action = action;
    }

    private MenuItem() {
        text = null;
        action = null;
    }
}
