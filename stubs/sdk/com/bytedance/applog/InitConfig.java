// Stand-in for the AppLog SDK's InitConfig (not the real SDK): named by the app, never called.
package com.bytedance.applog;

public class InitConfig {
}
