/*
 * Shows the overlay picker for the image editor. OverlayLayoutUtils gets the shared
 * mBeautifyDisplay and builds its picker on this fragment's view. The picker is built again each
 * time the fragment is shown, and isChanged reads the type it reports.
 */
package com.ixmebex.newbeautycamera.selfie.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.ui.OverlayLayoutUtils;

public class OverlayEditFragment extends BaseEditFragment {

    private OverlayLayoutUtils mOverlayLayoutUtils;

    public static OverlayEditFragment getInstance(onHideListener listener) {
        OverlayEditFragment overlayEditFragment = new OverlayEditFragment();
        overlayEditFragment.setOnHideListener(listener);
        return overlayEditFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_image_overlay, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The helper is handed the display directly, so this fragment sets no callback of its own.
        mOverlayLayoutUtils = new OverlayLayoutUtils(getActivity(), mBeautifyDisplay);
        mOverlayLayoutUtils.init(getView());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Showing the fragment again builds the picker afresh on its view.
            mOverlayLayoutUtils.init(getView());
        }
    }

    @Override
    protected boolean isChanged() {
        // Type 0 counts as no overlay; any other value marks the image as changed.
        return mOverlayLayoutUtils.getFilterType() != 0;
    }
}
