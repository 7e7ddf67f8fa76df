package br.com.telvazo.pizzaprime.pizzaprime.utils;

public class Constants {

    /**
     * Read by MainActivity when it signs in again after account/about fails; nothing assigns them,
     * so that sign-in is sent with null credentials.
     */
    public static String userName;
    public static String passWord;

    /**
     * Base address of the app's own backend, taken from the Java system property
     * "pizzaprime.url". Retrofit resolves the service paths against it, so the value must end in
     * "/".
     */
    public static String getUrlBase() {
        return System.getProperty("pizzaprime.url", "http://localhost:8080/");
    }
}
