// Stand-in for the AppLog SDK's IDataObserver (not the real SDK): named by the app, never called.
package com.bytedance.applog;

public interface IDataObserver {
}
