/*
 * Shows the filter picker for the image editor. FilterLayoutUtils builds the picker on this
 * fragment's view and reports each filter type chosen. That type is applied to the shared
 * mBeautifyDisplay and its name is shown through ImageEditorActivity. The picker is built again
 * each time the fragment is shown, and isChanged reads the type it reports.
 */
package com.ixmebex.newbeautycamera.selfie.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.ui.FilterLayoutUtils;
import com.ixmebex.newbeautycamera.selfie.ui.activity.ImageEditorActivity;
import com.ixmebex.newbeautycamera.selfie.utils.FilterTypeHelper;

public class FilterEditFragment extends BaseEditFragment {

    private FilterLayoutUtils mFilterLayoutUtils;

    public static FilterEditFragment getInstance(onHideListener listener) {
        FilterEditFragment filterEditFragment = new FilterEditFragment();
        filterEditFragment.setOnHideListener(listener);
        return filterEditFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_image_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The callback applies the type to the shared display first, then shows the helper's name
        // for that type; the message is shown only inside ImageEditorActivity.
        mFilterLayoutUtils = new FilterLayoutUtils(getActivity(), new FilterLayoutUtils.onFilterListener() {
            @Override
            public void setFilter(int type) {
                mBeautifyDisplay.setFilter(type);
                if (getActivity() instanceof ImageEditorActivity) {
                    ((ImageEditorActivity) getActivity()).showMessage(FilterTypeHelper.FilterType2Name(type));
                }
            }
        });

        // getView returns the root inflated in onCreateView, so the picker attaches to this
        // fragment's layout.
        mFilterLayoutUtils.init(getView());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Showing the fragment again builds the picker afresh on the same view.
            mFilterLayoutUtils.init(getView());
        }
    }

    @Override
    protected boolean isChanged() {
        // Type 0 counts as no filter, so any other type marks the image as changed.
        return mFilterLayoutUtils.getFilterType() != 0;
    }
}
