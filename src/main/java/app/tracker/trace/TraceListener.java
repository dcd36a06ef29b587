package app.tracker.trace;

/**
 * Named by AnalyticsApi only; declares no methods.
 */
public interface TraceListener {
}
