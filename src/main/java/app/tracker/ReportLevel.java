/*
 * Two levels, L0 and L1, whose value() returns codes 0 and 1.
 */
package app.tracker;

public enum ReportLevel {
    L0(0),
    L1(1);

    public final int code;

    ReportLevel(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }
}
