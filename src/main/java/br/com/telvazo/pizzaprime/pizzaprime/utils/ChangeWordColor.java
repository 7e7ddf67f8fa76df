package br.com.telvazo.pizzaprime.pizzaprime.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import br.com.telvazo.pizzaprime.pizzaprime.R;

/**
 * Colours text with the app's primary colour, for use in setText or append.
 */
public class ChangeWordColor {

    private Context mContext;

    public ChangeWordColor(Context context) {
        mContext = context;
    }

    /**
     * The whole text in the primary colour.
     */
    public static SpannableString changeColor(Context context, String text) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)),
                0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * The text unchanged except every occurrence of word, which gets the primary colour; e.g.
     * "Centro - Fechada " with word "Fechada" colours only "Fechada".
     */
    public static SpannableString changeColorIndividual(Context context, String text, String word) {
        SpannableString spannable = new SpannableString(text);
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        int start = text.indexOf(word);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + word.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(word, start + word.length());
        }
        return spannable;
    }
}
