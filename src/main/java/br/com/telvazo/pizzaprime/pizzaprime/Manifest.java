package br.com.telvazo.pizzaprime.pizzaprime;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Holds the custom permission name as a constant, so code can refer to it without repeating
     * the full string.
     */
    public static final class permission {
        /**
         * <p>Value: br.com.telvazo.pizzaprime.pizzaprime.permission.C2D_MESSAGE</p>
         */
        public static final String C2D_MESSAGE = "br.com.telvazo.pizzaprime.pizzaprime.permission.C2D_MESSAGE";
    }
}
