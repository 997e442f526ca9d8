/*
 * A builder that collects a format resource and its arguments, then formats them together.
 */
package cc.brilavel.silvertape;

import android.content.Context;

import java.util.ArrayList;

/**
 * Builds String.format(format, args) from a string resource:
 * init(context).format(R.string.x).addArg(a).strArg(R.string.y).end().
 */
public class StringMagics {
    private final Context context;
    /**
     * Empty until format is called, so end alone gives an empty string.
     */
    private String format = "";
    /**
     * Arguments fill the placeholders in the order they were added; fewer than the format needs
     * makes String.format throw.
     */
    private final ArrayList<Object> args = new ArrayList<Object>();

    private StringMagics(Context context){
        this.context = context;
    }

    public static StringMagics init(Context context){
        return new StringMagics(context);
    }

    public StringMagics format(int resId){
        format = context.getString(resId);
        return this;
    }

    public StringMagics addArg(Object arg){
        args.add(arg);
        return this;
    }

    public StringMagics strArg(int resId){
        return addArg(context.getString(resId));
    }

    public String end(){
        return String.format(format, args.toArray());
    }
}
