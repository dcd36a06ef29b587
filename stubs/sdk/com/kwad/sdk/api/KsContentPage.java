// Stand-in for the Kuaishou content SDK's KsContentPage (not the real SDK): members the app calls only.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public interface KsContentPage {
    Fragment getFragment();
}
