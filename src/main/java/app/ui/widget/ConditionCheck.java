/*
 * Single boolean test that callers evaluate on demand via check.
 */
package app.ui.widget;

public interface ConditionCheck {
    boolean check();
}
