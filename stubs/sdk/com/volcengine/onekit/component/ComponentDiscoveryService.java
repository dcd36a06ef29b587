// Stand-in for the OneKit SDK's ComponentDiscoveryService (not the real SDK): an empty Service whose
// manifest entry holds the component discovery meta-data.
package com.volcengine.onekit.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ComponentDiscoveryService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
