package app.tracker.time;

/**
 * Named by AnalyticsApi only; declares no methods.
 */
public interface TimeProvider {
}
