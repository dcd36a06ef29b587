// Stand-in for the Kuaishou content SDK's KsTubePage (not the real SDK): members the app calls only.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public interface KsTubePage {
    Fragment getFragment();
}
