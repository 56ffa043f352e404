package com.ixmebex.newbeautycamera.selfie.ui.fragment;

import android.app.Activity;
import android.app.Fragment;

import com.ixmebex.camera.sdk.display.BeautifyImageDisplay;
import com.ixmebex.newbeautycamera.selfie.ui.activity.ImageEditorActivity;

/**
 * A panel of the image editor. It works on the editor's display, and tells the editor through
 * mOnHideListener when it is done.
 */
public abstract class BaseEditFragment extends Fragment {

    public interface onHideListener {
        void onHide();
    }

    protected BeautifyImageDisplay mBeautifyDisplay;
    protected onHideListener mOnHideListener;

    public void setOnHideListener(onHideListener listener) {
        mOnHideListener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBeautifyDisplay = ((ImageEditorActivity) activity).getBeautifyDisplay();
    }

    /** Whether the panel holds changes that leaving would lose. */
    protected abstract boolean isChanged();

    /** Applies what the panel holds; most panels apply as they go. */
    protected void apply() {
    }

    /** For the editor, which sits in another package. */
    public boolean hasChanges() {
        return isChanged();
    }

    public void applyChanges() {
        apply();
    }
}
