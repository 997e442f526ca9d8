/*
 * Wraps one root view and sets text, colour, background, image or visibility on the views found
 * under it by id. Every setter returns the same wrapper, so calls chain, while find returns a new
 * wrapper rooted at a child and leaves this one unchanged. Each call does its own findViewById on
 * the current root, so an unknown id gives a NullPointerException and an id of the wrong kind
 * gives a ClassCastException.
 */
package cc.brilavel.silvertape;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fluent setters for the views under one root: ViewMagics.at(view).setTextFor(R.id.a, x)...
 */
public class ViewMagics {
    /**
     * The root that every lookup searches; it is fixed once the wrapper is made.
     */
    private final View view;

    private ViewMagics(View view){
        this.view = view;
    }

    public static ViewMagics at(View view){
        return new ViewMagics(view);
    }

    public static ViewMagics at(Activity activity){
        // The decor view is the top of the activity's window, so any id in the activity's layout
        // can be found from it.
        return new ViewMagics(activity.getWindow().getDecorView());
    }

    /**
     * Moves to the child with the given id; later calls look up views under it.
     */
    public ViewMagics find(int id){
        // An id missing under the current root gives a wrapper around null, and the first setter
        // called on it throws.
        return new ViewMagics(view.findViewById(id));
    }

    /**
     * Shows the value's text; null shows nothing.
     */
    public ViewMagics setTextFor(int id, Object value){
        ((TextView) view.findViewById(id)).setText(value instanceof CharSequence ? (CharSequence) value : S.toString(value));
        // Other values go through S.toString. A CharSequence is passed as it is, so any styling
        // spans it carries are kept.
        return this;
    }

    public ViewMagics setTextColorFor(int id, int color){
        ((TextView) view.findViewById(id)).setTextColor(color);
        return this;
    }

    public ViewMagics setBackgroundFor(int id, int resId){
        view.findViewById(id).setBackgroundResource(resId);
        return this;
    }

    public ViewMagics setImageFor(int id, int resId){
        ((ImageView) view.findViewById(id)).setImageResource(resId);
        return this;
    }

    public ViewMagics setVisibilityFor(int id, int visibility){
        view.findViewById(id).setVisibility(visibility);
        return this;
    }
}
