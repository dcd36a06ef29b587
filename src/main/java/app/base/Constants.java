/*
 * Mutable static settings: debug and test flags, a base URL and a success code.
 */
package app.base;

public class Constants {

    public static boolean debugMode = false;

    public static boolean testMode = false;

    public static String baseUrl = "http://api.sample.example/";
    public static int successCode = 200;
}
