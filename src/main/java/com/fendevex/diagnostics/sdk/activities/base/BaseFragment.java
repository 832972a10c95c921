package com.fendevex.diagnostics.sdk.activities.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the SDK's screen fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * The view the fragment inflated (rootView) and the one onCreateView returned (contentView).
     */
    protected View rootView;
    protected View contentView;

    /**
     * Called for the screen's own back button; by default the press is ignored, like the holder
     * activities ignore the system back key.
     */
    public void onBackPressed() {
    }
}
