/*
 * Lists the photos of one album as square thumbnails and tracks one selected position, which is
 * marked with an overlay image and reported to an optional listener. The constructor loads the
 * given album, or starts with an empty list when the id is -1. load swaps another album's photos
 * into the same list, resets the selection to the first photo and reports it. getSelectedPhotoPath
 * lets a caller read the current choice without waiting for a tap.
 */
package com.ixmebex.newbeautycamera.selfie.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixmebex.newbeautycamera.selfie.BeautifyCameraApp;
import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.bean.PhotoItem;
import com.ixmebex.newbeautycamera.selfie.loader.ProgressImageLoader;
import com.ixmebex.newbeautycamera.selfie.utils.OnItemClickListener;
import com.ixmebex.newbeautycamera.selfie.utils.ReadAlbum;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    private final Context mContext;
    /**
     * Final, so load refills this same list with clear and addAll instead of assigning a new one.
     */
    private final List<PhotoItem> mPhotos;
    private final LayoutInflater mInflater;
    /**
     * Position of the selected photo; it is 0 after construction and after each load.
     */
    private int index = 0;
    private OnItemClickListener<String> mListener;

    public void setOnItemClickListener(OnItemClickListener<String> mListener) {
        this.mListener = mListener;
    }

    public PhotoAdapter(Context context, long albumId) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        if (albumId == -1) {
            mPhotos = new ArrayList<>();
        } else {
            mPhotos = ReadAlbum.getInstance().getPhotos(mContext, albumId);
        }
    }

    public void load(long albumId) {
        mPhotos.clear();
        mPhotos.addAll(ReadAlbum.getInstance().getPhotos(mContext, albumId));
        index = 0;
        notifyDataSetChanged();
        // Reports the first photo as the new selection so the listener gets a choice without a
        // tap; an empty album reports nothing.
        if (mListener != null && mPhotos.size() > 0) {
            mListener.onItemClick(mPhotos.get(0).path, 0);
        }
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhotoHolder holder;
        if (viewType != -1) {
            View view = mInflater.inflate(R.layout.item_layout_photo, parent, false);
            holder = new PhotoHolder(view);
            holder.albumThumb = (ImageView) view.findViewById(R.id.im_photo_thumb);
            holder.albumThumb.setLayoutParams(new FrameLayout.LayoutParams(BeautifyCameraApp.photo_size, BeautifyCameraApp.photo_size));
            holder.overlay = (ImageView) view.findViewById(R.id.im_photo_overlay);
        } else {
            View view = mInflater.inflate(R.layout.item_layout_filter_division, parent, false);
            holder = new PhotoHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, final int position) {

        ProgressImageLoader.getInstance().DisplayImage(mPhotos.get(position).path, holder.albumThumb);
        // INVISIBLE rather than GONE keeps the overlay's space in the layout whether or not the
        // row is selected.
        holder.overlay.setVisibility(index == position ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection changes only while a listener is set; without one, taps leave index
                // unchanged.
                if (mListener != null) {
                    index = position;
                    mListener.onItemClick(mPhotos.get(position).path, position);
                    // Rebinds every row so the overlay moves from the previous selection to this
                    // one.
                    notifyDataSetChanged();
                }
            }
        });
    }

    public String getSelectedPhotoPath(){
        // Returns null for an empty album, and the size check also covers an index past the end of
        // the list.
        return mPhotos.size() > index ? mPhotos.get(index).path : null;
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView albumThumb;
        ImageView overlay;

        public PhotoHolder(View itemView) {
            super(itemView);
        }
    }
}
