/*
 * Hosts two fragments in one container: an album list at index 0 and a photo list at index 1. It
 * switches between them with show and hide transactions, and mShownIndex records which one is
 * visible. An "album_id" extra opens straight on that album's photos. Otherwise the album list
 * comes first, and showAlbumPhoto later reloads the photo fragment with a chosen album. It can
 * also launch the system content picker and pass the picked image to ImageEditorActivity.
 */
package com.ixmebex.newbeautycamera.selfie.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.ui.fragment.AlbumFragment;
import com.ixmebex.newbeautycamera.selfie.ui.fragment.PhotoFragment;

public class SelectPhotoActivity extends BaseActivity {

    private Fragment[] mFragments;
    /**
     * Index of the visible fragment, or -1 when none is; show sets it and hide resets it.
     */
    private int mShownIndex = -1;

    @Override
    protected Activity getMyActivity() {
        return this;
    }

    //--------------------Actions----------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        initId(this);

        mFragments = new Fragment[2];
        mFragments[0] = new AlbumFragment();

        // The photo fragment is always created here, with -1L when no album was given, so later
        // calls reach the reload branch of showAlbumPhoto.
        if (getIntent().hasExtra("album_id")) {
            mFragments[1] = new PhotoFragment(getIntent().getLongExtra("album_id", -1L));
            show(1);
        } else {
            mFragments[1] = new PhotoFragment(-1L);
            show(0);
        }
    }

    // public methods
    public void selectImage() {
        // Requests any image MIME type; the result comes back to onActivityResult under request
        // code 1.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Uri imageUri = data.getData();
                    // Closes a running camera screen through its static instance before opening
                    // the editor with the picked image URI.
                    if (CameraActivity.instance != null) {
                        CameraActivity.instance.finish();
                    }
                    startActivityForResult(new Intent(SelectPhotoActivity.this, ImageEditorActivity.class).setData(imageUri), 123);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    // interface and default implement
    public void onBack(View v) {
        onBackPressed();
    }

    public void showAlbumPhoto(long album) {
        // Since onCreate always fills index 1, the reload branch is the usual path; reload runs
        // after the fragment has been shown.
        if (mFragments[1] == null) {
            mFragments[1] = new PhotoFragment(album);
            hide(0);
            show(1);
        } else {
            hide(0);
            show(1);
            ((PhotoFragment) mFragments[1]).reload(album);
        }
    }

    @Override
    public void onBackPressed() {
        // From the photo list, back goes to the album list after maybeShowAd; from the album list
        // it closes the activity.
        if (mShownIndex == 1) {
            maybeShowAd(this);
            hide(1);
            show(0);
        } else {
            finish();
        }
    }

    // private methods

    private void show(int idx) {
        mShownIndex = idx;
        // A fragment is added to the container on its first show and only shown after that. Each
        // call commits its own transaction.
        if (!mFragments[mShownIndex].isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.frame_container, mFragments[mShownIndex]).
                    show(mFragments[mShownIndex]).commit();
        } else {
            getFragmentManager().beginTransaction().show(mFragments[mShownIndex]).commit();
        }
    }

    /**
     * The shown index resets to -1 even when the fragment was not visible, so callers show the next
     * fragment right after.
     */
    private void hide(int idx) {
        if (mFragments[idx].isVisible())
            getFragmentManager().beginTransaction().hide(mFragments[idx]).commit();
        mShownIndex = -1;
    }
}
