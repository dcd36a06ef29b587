package app.core;

/**
 * Named by AnalyticsApi only; declares no methods.
 */
public interface SessionManager {
}
