/*
 * Shows a row of overlay filter thumbnails loaded from the app's assets and moves a single
 * selection between them. Rows whose filter type is -1 are dividers: getItemViewType returns the
 * filter type, so onCreateViewHolder inflates a bare divider layout for them and onBindViewHolder
 * leaves them alone. Tapping a different, unselected thumbnail clears the flag on the item at
 * lastSelected, sets it on the tapped item, refreshes both rows and notifies
 * OnOverlayChangeListener. The list starts null, so setFilterInfos has to be called before the
 * RecyclerView asks for items.
 */
package com.ixmebex.newbeautycamera.selfie.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.bean.FilterItem;
import com.ixmebex.newbeautycamera.selfie.widget.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class OverlayFilterAdapter extends RecyclerView.Adapter<OverlayFilterAdapter.FilterHolder> {
    private OnOverlayChangeListener mOverlayChangeListener;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Position of the item whose selected flag is set; callers that preset flags in filterInfos
     * keep it in step through setLastSelected.
     */
    private int lastSelected = 0;

    private List<FilterItem> filterInfos;

    public OverlayFilterAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOverlayChangeListener(OnOverlayChangeListener overlayChangeListener) {
        this.mOverlayChangeListener = overlayChangeListener;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FilterHolder holder;
        if (viewType != -1) {
            View view = mInflater.inflate(R.layout.item_layout_overlay, parent, false);
            holder = new FilterHolder(view);
            holder.thumbImage = (CircleImageView) view.findViewById(R.id.overlay_thumb_image);
            holder.filterRoot = (FrameLayout) view.findViewById(R.id.overlay_root);
            // Container for the favourite badge, whose visibility is decided on each bind.
            holder.filterFavourite = (FrameLayout) view.findViewById(R.id.overlay_thumb_favorite_layout);
        } else {
            View view = mInflater.inflate(R.layout.item_layout_filter_division, parent, false);
            holder = new FilterHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, final int position) {
        // Divider holders were created without thumbnail, root or badge views, so they get no
        // image and no click handling.
        if (filterInfos.get(position).getFilterType() != -1) {
            Glide.with(context).load("file:///android_asset/" + getFilterName(filterInfos.get(position).getFilterType()))
                    .asBitmap().thumbnail(0.3f).into(holder.thumbImage);
            holder.thumbImage.setSelected(filterInfos.get(position).isSelected());
            // The first item never shows the favourite badge, even when it is flagged as a
            // favourite.
            if (filterInfos.get(position).isFavourite() && position != 0) {
                holder.filterFavourite.setVisibility(View.VISIBLE);
            } else {
                holder.filterFavourite.setVisibility(View.GONE);
            }
            holder.filterRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored when no listener is set, on dividers, and on the row that
                    // is already selected, so tapping the same thumbnail again never re-sends its
                    // filter.
                    if (mOverlayChangeListener != null
                            && filterInfos.get(position).getFilterType() != -1
                            && position != lastSelected
                            && !filterInfos.get(position).isSelected()) {
                        filterInfos.get(lastSelected).setSelected(false);
                        filterInfos.get(position).setSelected(true);
                        // Both rows are rebound so the old thumbnail loses its selected state and
                        // the new one gains it.
                        notifyItemChanged(lastSelected);
                        notifyItemChanged(position);
                        lastSelected = position;
                        mOverlayChangeListener.onFilterChanged(filterInfos.get(position).getFilterType(), position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return filterInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The filter type doubles as the view type: -1 selects the divider layout and any other
        // value selects the thumbnail layout.
        return filterInfos.get(position).getFilterType();
    }

    public void setLastSelected(int lastSelected) {
        this.lastSelected = lastSelected;
    }

    public int getLastSelected() {
        return lastSelected;
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        FrameLayout filterRoot;
        CircleImageView thumbImage;
        FrameLayout filterFavourite;

        public FilterHolder(View itemView) {
            super(itemView);
        }
    }

    public void setFilterInfos(List<FilterItem> filterInfos) {
        this.filterInfos = filterInfos;
        notifyDataSetChanged();
    }

    public interface OnOverlayChangeListener {
        void onFilterChanged(int filterType, int position);
    }

    /**
     * Maps a filter type to an asset path: 0 gives the original-photo thumbnail under filter/, 2
     * gives overlay/overlay_2.png, and any other n gives overlay/overlay_n.jpg.
     */
    private String getFilterName(int filterIndex) {
        if (filterIndex == 0) {
            return "filter/filter_thumb_original.jpg";
        } else {
            if (filterIndex == 2) {
                return String.format("overlay/overlay_%d.png", filterIndex);
            }
            return String.format("overlay/overlay_%d.jpg", filterIndex);
        }
    }
}
