// Stand-in for the Kuaishou content SDK's KsHorizontalFeedPage (not the real SDK): members the app calls only.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public interface KsHorizontalFeedPage {
    Fragment getFragment();
}
