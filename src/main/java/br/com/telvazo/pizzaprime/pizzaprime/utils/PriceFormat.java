package br.com.telvazo.pizzaprime.pizzaprime.utils;

import java.text.NumberFormat;
import java.util.Locale;

public class PriceFormat {

    /**
     * Brazilian currency text, e.g. 1234.5 gives "R$ 1.234,50" (the space is the one the pt-BR
     * currency format puts there).
     */
    public static String formatBRL(double value) {
        return NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(value);
    }
}
