/*
 * Static factory methods that wrap the given view in a new RevealBuilder or UnrevealBuilder and
 * return that builder.
 */
package com.syvador.revealator;

import android.support.annotation.NonNull;
import android.view.View;

public class Revealator {

    public static RevealBuilder reveal(@NonNull View viewToReveal) {
        return new RevealBuilder(viewToReveal);
    }

    public static UnrevealBuilder unreveal(@NonNull View viewToUnreveal) {
        return new UnrevealBuilder(viewToUnreveal);
    }
}
