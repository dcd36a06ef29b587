package app.tracker.send;

/**
 * Named by AnalyticsApi only; declares no methods.
 */
public interface SendCallback {
}
