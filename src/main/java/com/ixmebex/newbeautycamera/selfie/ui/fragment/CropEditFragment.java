/*
 * Lets the user crop, flip and rotate the bitmap held by the shared mBeautifyDisplay inside a
 * CropImageView. The ratio radio buttons pick the crop mode, and one click listener handles the
 * apply, flip and rotate buttons. Applying opens a progress dialog and starts the crop.
 * mCropCallback then puts the result back into mBeautifyDisplay and calls the hide listener, and
 * the dialog is closed by mSaveCallback or by a failed crop. Hiding the fragment empties the crop
 * view. Showing it again reloads the current display bitmap and resets the mode to free.
 */
package com.ixmebex.newbeautycamera.selfie.ui.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.ui.LoadingDialog;
import com.ixmebex.newbeautycamera.selfie.ui.activity.ImageEditorActivity;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

public class CropEditFragment extends BaseEditFragment {

    private CropImageView mCropView;
    private RadioGroup mRadioGroup;

    /**
     * One listener serves all five buttons and dispatches on the view id; apply crops with no
     * message, while every other case shows the string resource it picked.
     */
    private final View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // -1 marks "no message"; it stays so for apply and for any id no case matches.
            int msg = -1;
            switch (v.getId()) {
                case R.id.image_crop_apply:
                    cropImage();
                    break;
                case R.id.ib_edit_flip_horizontal:
                    mCropView.setFlipHorizontal();
                    msg = R.string.fliped_hori;
                    break;
                case R.id.ib_edit_flip_vertical:
                    msg = R.string.fliped_vert;
                    mCropView.setFlipVertical();
                    break;
                case R.id.image_edit_rotate_left:
                    msg = R.string.rotated_left;
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.image_edit_rotate_right:
                    msg = R.string.rotated_right;
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
            }
            // When the fragment is detached, getActivity is null, so the instanceof test fails and
            // no message is shown.
            if (getActivity() instanceof ImageEditorActivity && msg != -1) {
                ((ImageEditorActivity) getActivity()).showMessage(msg);
            }
        }
    };

    /**
     * On success the cropped bitmap replaces the shared display image; the progress dialog is left
     * open here and is closed later by mSaveCallback.
     */
    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
            mBeautifyDisplay.setImageBitmap(cropped);
            // The listener is whatever getInstance received, so it is checked before use.
            if (mOnHideListener != null) {
                mOnHideListener.onHide();
            }
        }

        @Override
        public void onError() {
            // No save step follows a failed crop, so the progress dialog closes here.
            dismissProgress();
            if (mOnHideListener != null) {
                mOnHideListener.onHide();
            }
        }
    };

    /**
     * These callbacks close the progress dialog opened in cropImage, as does a failed crop above.
     */
    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            dismissProgress();
        }

        @Override
        public void onError() {
            dismissProgress();
        }
    };

    @Override
    protected boolean isChanged() {
        return mCropView != null && mCropView.isChanged();
    }

    /**
     * The hide listener is set before the fragment is returned, so both crop outcomes can reach
     * it.
     */
    public static CropEditFragment getInstance(onHideListener listener) {
        CropEditFragment cropEditFragment = new CropEditFragment();
        cropEditFragment.setOnHideListener(listener);
        return cropEditFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its callback fields outlive configuration changes, while views are
        // rebuilt through onCreateView and onViewCreated.
        setRetainInstance(true);
    }

    @Override
    protected void apply() {
        // Saving from the host runs the same crop as the apply button.
        cropImage();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_image_crop, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first, because it assigns mCropView, which the next line uses.
        bindViews(view);
        // The crop starts from whatever the shared display holds now, including edits made by
        // other fragments.
        mCropView.startSetImage(mBeautifyDisplay.getImageBitmap());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // Clearing the radio group makes the listener run with -1, which matches no case, so
            // no message appears. It also matters when the fragment is shown again:
            // RadioGroup.check does nothing for an id that is already checked, so without this
            // step the free mode would not be reapplied.
            mRadioGroup.clearCheck();
            mCropView.setCropEnabled(false);
            mCropView.startSetImage(null);
        } else {
            // The bitmap is reloaded here, not kept from before, so the crop uses the latest
            // display image.
            mCropView.startSetImage(mBeautifyDisplay.getImageBitmap());
            mCropView.setCropEnabled(true);
            // Because the group was cleared on hide, this check runs the listener, which sets FREE
            // mode and shows its message.
            mRadioGroup.check(R.id.image_crop_free);
        }
    }

    private void bindViews(View v) {

        mCropView = (CropImageView) v.findViewById(R.id.cropImageView);

        mRadioGroup = (RadioGroup) v.findViewById(R.id.crop_radiogroup);
        // The check is made before the listener is attached, so the first selection neither sets a
        // crop mode nor shows a message.
        mRadioGroup.check(R.id.image_crop_free);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                int msg = -1;
                // Each button sets one crop mode and one label; for example, image_crop_3_4 sets
                // RATIO_3_4, and the message joins the crop string, " - " and crop_3_4.
                switch (checkedId) {
                    case R.id.image_crop_fit:
                        msg = R.string.crop_fit;
                        mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                        break;
                    case R.id.image_crop_1_1:
                        msg = R.string.crop_1_1;
                        mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                        break;
                    case R.id.image_crop_3_4:
                        msg = R.string.crop_3_4;
                        mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                        break;
                    case R.id.image_crop_4_3:
                        msg = R.string.crop_4_3;
                        mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                        break;
                    case R.id.image_crop_9_16:
                        msg = R.string.crop_9_16;
                        mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                        break;
                    case R.id.image_crop_16_9:
                        msg = R.string.crop_16_9;
                        mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                        break;
                    case R.id.image_crop_free:
                        msg = R.string.crop_free;
                        mCropView.setCropMode(CropImageView.CropMode.FREE);
                        break;
                }
                if (getActivity() instanceof ImageEditorActivity && msg != -1) {
                    ((ImageEditorActivity) getActivity()).showMessage(getActivity().getString(R.string.crop) + " - " + getActivity().getString(msg));
                }
            }
        });

        v.findViewById(R.id.image_crop_apply).setOnClickListener(btnListener);
        v.findViewById(R.id.ib_edit_flip_horizontal).setOnClickListener(btnListener);
        v.findViewById(R.id.ib_edit_flip_vertical).setOnClickListener(btnListener);
        v.findViewById(R.id.image_edit_rotate_left).setOnClickListener(btnListener);
        v.findViewById(R.id.image_edit_rotate_right).setOnClickListener(btnListener);

    }

    public void showProgress() {
        LoadingDialog.show(getActivity());
    }

    public void dismissProgress() {
        // LoadingDialog is shown and dismissed through static calls, so this closes whatever
        // dialog LoadingDialog.show last opened.
        LoadingDialog.dismiss();
    }

    public void cropImage() {
        // Opened here and closed in mSaveCallback, or in mCropCallback when the crop fails.
        showProgress();
        // The first argument is passed as null. The crop result goes to mCropCallback and the save
        // result to mSaveCallback.
        mCropView.startCrop(null, mCropCallback, mSaveCallback);
    }
}
