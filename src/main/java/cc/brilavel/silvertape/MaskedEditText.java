/*
 * Lets layouts declare a masked field directly; the mask is attached once, during inflation.
 */
package cc.brilavel.silvertape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that masks its text as it is typed or set. The layout gives the pattern (see Mask)
 * in an attribute named "mask", in any namespace, e.g. xmlns:st="http://schemas.example/mask"
 * and st:mask="999.999.999-99". Without one it is a plain EditText.
 */
public class MaskedEditText extends EditText {

    public MaskedEditText(Context context){
        super(context);
    }

    public MaskedEditText(Context context, AttributeSet attrs){
        super(context, attrs);
        readMask(attrs);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        readMask(attrs);
    }

    /**
     * The first attribute named mask wins, and any later ones are ignored.
     */
    private void readMask(AttributeSet attrs){
        if (attrs == null) return;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("mask".equals(attrs.getAttributeName(i))) {
                new Mask(attrs.getAttributeValue(i)).watch(this);
                // Setting the text again runs the new watcher over text set before it was
                // attached, such as android:text from the layout.
                setText(getText());
                return;
            }
        }
    }
}
