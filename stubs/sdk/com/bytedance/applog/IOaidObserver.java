// Stand-in for the AppLog SDK's IOaidObserver (not the real SDK): named by the app, never called.
package com.bytedance.applog;

public interface IOaidObserver {
}
