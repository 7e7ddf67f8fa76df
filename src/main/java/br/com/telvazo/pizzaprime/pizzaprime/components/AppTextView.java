/*
 * A TextView that picks its typeface from the custom appFontType layout attribute. The
 * constructors that receive attributes read it, map 0 or 1 to a font file under the app's assets,
 * and apply that font. Views built from code without attributes keep the default typeface.
 */
package br.com.telvazo.pizzaprime.pizzaprime.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;

public class AppTextView extends TextView {

    private final int TITILLIUM_REGULAR = 0;
    private final int BERLIN_SANS_FB = 1;

    /**
     * No AttributeSet is passed here, so parseAttributes is not called and the default typeface
     * stays.
     */
    public AppTextView(Context context) {
        super(context);
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public AppTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        Typeface font = null;
        TypedArray values = getContext().obtainStyledAttributes(attrs, R.styleable.appFont);
        // An unset attribute falls back to TITILLIUM_REGULAR; values other than 0 or 1 leave font
        // null and the typeface unchanged.
        int typeface = values.getInt(R.styleable.appFont_appFontType, TITILLIUM_REGULAR);
        // The int has already been read, so the array can be recycled before the asset lookup.
        values.recycle();
        try {
            switch (typeface) {
                case TITILLIUM_REGULAR:
                    font = Typeface.createFromAsset(context.getAssets(), "fonts/Titillium-Regular.otf");
                    break;
                case BERLIN_SANS_FB:
                    font = Typeface.createFromAsset(context.getAssets(), "fonts/BRLNSR.ttf");
                    break;
            }
            if (font != null)
                this.setTypeface(font);

        } catch (Exception e) {
            // A font that fails to load, such as a missing asset, is only logged, and the view
            // keeps its current typeface.
            Log.e("AppTextView", e.toString());
        }
    }
}
