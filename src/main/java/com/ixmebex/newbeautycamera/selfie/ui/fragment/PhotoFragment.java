/*
 * Shows a photo grid for one album in a sliding panel, with a preview of the tapped photo above
 * it. PhotoAdapter loads the album given by id. A tap decodes that file with Glide into the
 * preview, with a progress dialog, and collapses the panel if it is expanded. The edit button
 * takes the adapter's selected path, finishes CameraActivity if it is running and opens
 * ImageEditorActivity on that file. reload switches albums, and the handle icon follows the panel
 * state.
 */
package com.ixmebex.newbeautycamera.selfie.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixmebex.camera.sdk.utils.BeautifyConst;
import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.ui.LoadingDialog;
import com.ixmebex.newbeautycamera.selfie.ui.activity.CameraActivity;
import com.ixmebex.newbeautycamera.selfie.ui.activity.ImageEditorActivity;
import com.ixmebex.newbeautycamera.selfie.ui.adapter.PhotoAdapter;
import com.ixmebex.newbeautycamera.selfie.utils.AppUtils;
import com.ixmebex.newbeautycamera.selfie.utils.OnItemClickListener;
import com.ixmebex.newbeautycamera.selfie.widget.SlidingUpPanelLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

public class PhotoFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private ImageView imagePhoto;
    private PhotoAdapter mAdapter;
    /**
     * Album id given to PhotoAdapter; it is -1 when the system recreates the fragment.
     */
    private long id;
    private SlidingUpPanelLayout layout;

    /** For the system, which recreates the fragment with no album. */
    public PhotoFragment() {
        this(-1L);
    }

    public PhotoFragment(long id) {
        this.id = id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_photo, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.photo_listView);
        imagePhoto = (ImageView) view.findViewById(R.id.im_photo);
        layout = (SlidingUpPanelLayout) view.findViewById(R.id.sl_photo_panel);

        // Tablets get 5 columns, other devices 4.
        final int columns = AppUtils.isTablet(getActivity()) ? 5 : 4;
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns, GridLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new PhotoAdapter(getActivity(), id);
        // A null path skips the load, but the panel still collapses if it is expanded.
        mAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String path, int position) {
                if (path != null) {
                    showProgress();
                    // The bitmap is decoded at most at BeautifyConst.width by
                    // BeautifyConst.height. The progress dialog closes even when the resource is
                    // null or the load fails.
                    Glide.with(getActivity()).load(new File(path)).asBitmap().override(BeautifyConst.width, BeautifyConst.height).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                imagePhoto.setImageBitmap(resource);
                            }
                            dismissProgress();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            dismissProgress();
                        }
                    });
                }
                // Only an expanded panel is collapsed, so a tap on a collapsed panel leaves it
                // unchanged.
                if (layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        });
        // The handle shows ic_arrow while the panel is expanded and ic_arrow_scroll while it is
        // collapsed; the other panel events change nothing.
        final ImageView handle_image = (ImageView) view.findViewById(R.id.handle_image);
        layout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelHidden(View panel) {
            }

            @Override
            public void onPanelExpanded(View panelView) {
                handle_image.setImageResource(R.drawable.ic_arrow);
            }

            @Override
            public void onPanelCollapsed(View panelView) {
                handle_image.setImageResource(R.drawable.ic_arrow_scroll);

            }

            @Override
            public void onPanelAnchored(View panelView) {
            }
        });
        view.findViewById(R.id.im_photo_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until the adapter reports a selected path.
                String path = mAdapter.getSelectedPhotoPath();
                if (path != null) {
                    // CameraActivity.instance is static and may be null, so it is checked before
                    // finish is called, and it is finished before the editor starts.
                    if (CameraActivity.instance != null) {
                        CameraActivity.instance.finish();
                    }
                    // The editor receives the photo as a file Uri in the intent data.
                    startActivity(new Intent(getActivity(), ImageEditorActivity.class).setData(Uri.fromFile(new File(path))));
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    public void showProgress() {
        LoadingDialog.show(getActivity());
    }

    public void dismissProgress() {
        LoadingDialog.dismiss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the adapter already reports a selection, the preview loads straight into the
        // ImageView at the same size limits, with no progress dialog.
        String path = mAdapter.getSelectedPhotoPath();
        if (path != null) {
            Glide.with(getActivity()).load(new File(path)).asBitmap().override(BeautifyConst.width, BeautifyConst.height).into(imagePhoto);
        }
    }


    /**
     * The id is always stored, so a view built later uses the new album; an adapter that already
     * exists loads the new album at once.
     */
    public void reload(long id) {
        this.id = id;
        if (mAdapter != null) {
            mAdapter.load(id);
        }
    }
}
