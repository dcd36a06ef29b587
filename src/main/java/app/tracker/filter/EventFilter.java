package app.tracker.filter;

/**
 * Named by AnalyticsApi only; declares no methods.
 */
public interface EventFilter {
}
