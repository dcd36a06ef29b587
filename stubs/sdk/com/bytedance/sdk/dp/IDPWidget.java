// Stand-in for the Pangle content SDK's IDPWidget (not the real SDK): members the app calls only.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();
}
