/*
 * Single callback handed one string when content is received.
 */
package app.tracker;

public interface StringCallback {
    void onStringReceived(String content);
}
