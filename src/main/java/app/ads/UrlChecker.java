package app.ads;

import java.util.regex.Pattern;

/**
 * Tells whether search input is an address rather than words to search for.
 */
public class UrlChecker {

    public static final Pattern URL = Pattern.compile("https?://[^\\s/?#:]+(:\\d+)?([/?#]\\S*)?");
    public static final Pattern HOST = Pattern.compile("[\\w-]+(\\.[\\w-]+)+(:\\d+)?(/\\S*)?");

    /**
     * An http or https scheme followed by a host, e.g. "https://a.com/x".
     */
    public static boolean isUrl(String s) {
        return URL.matcher(s).matches();
    }

    /**
     * A dotted host name without scheme, with optional port and path, e.g. "a.com:8080/x".
     */
    public static boolean isHost(String s) {
        return HOST.matcher(s).matches();
    }
}
