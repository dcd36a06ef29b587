// Stand-in for the Kuaishou content SDK's KsHotspotPage (not the real SDK): members the app calls only.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import sdkstandin.Placeholder;

public final class KsHotspotPage {
    public View getHotspotEntryView(Context context) {
        return Placeholder.view(context, "KsHotspotPage");
    }
}
