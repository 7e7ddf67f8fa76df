package br.com.telvazo.pizzaprime.pizzaprime.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Input masks such as "###.###.###-##": each '#' takes one digit, every other character is written
 * by the mask itself.
 */
public class TextMask {

    /**
     * Strips a mask: only the digits are kept, e.g. "123.456.789-09" gives "12345678909".
     */
    public static String unmask(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    /**
     * Returns a watcher that rewrites the field's text in the mask's format as it changes; the
     * caller adds it to the same EditText. Digits beyond the mask's '#' count are dropped, a mask
     * character is written only when a digit follows it, and the cursor goes to the end.
     */
    public static TextWatcher insert(final String mask, final EditText editText) {
        return new TextWatcher() {
            boolean isUpdating = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdating) {
                    return;
                }
                String digits = unmask(s.toString());
                StringBuilder masked = new StringBuilder();
                int i = 0;
                for (char m : mask.toCharArray()) {
                    if (i >= digits.length()) {
                        break;
                    }
                    if (m == '#') {
                        masked.append(digits.charAt(i));
                        i++;
                    } else {
                        masked.append(m);
                    }
                }
                if (!masked.toString().equals(s.toString())) {
                    // setText runs this watcher again; the flag makes that call return at once.
                    isUpdating = true;
                    editText.setText(masked.toString());
                    editText.setSelection(masked.length());
                    isUpdating = false;
                }
            }
        };
    }
}
