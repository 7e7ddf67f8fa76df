package br.com.telvazo.pizzaprime.pizzaprime.utils;

import android.util.Patterns;

public class IsEmail {

    /**
     * True when the whole text has the form of an e-mail address, e.g. "ana@exemplo.com.br".
     */
    public static boolean isValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
