/*
 * Displays a list of AdItem entries, each as a circular thumbnail with a border colour and an app
 * name, and opens the market listing for the item's package when its row is tapped. The list
 * starts empty and is replaced as a whole by setAdList, which triggers a full rebind.
 * onCreateViewHolder inflates the ad row and caches its child views in AdHolder, so
 * onBindViewHolder can fill them without further view lookups.
 */
package com.ixmebex.newbeautycamera.selfie.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.bean.AdItem;
import com.ixmebex.newbeautycamera.selfie.utils.AppUtils;
import com.ixmebex.newbeautycamera.selfie.widget.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AdAdapter extends RecyclerView.Adapter<AdAdapter.AdHolder> {

    private Activity context;
    private LayoutInflater mInflater;
    private int lastSelected = 0;

    /**
     * Starts as an empty list so getItemCount returns 0 until setAdList is called.
     */
    private List<AdItem> mAdList = new ArrayList<>();

    public AdAdapter(Activity context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public AdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdHolder holder;
        if (viewType != -1) {
            View view = mInflater.inflate(R.layout.ad_item_layout, parent, false);
            holder = new AdHolder(view);
            holder.viewRoot = (FrameLayout) view.findViewById(R.id.ad_root);
            holder.thumbImage = (CircleImageView) view.findViewById(R.id.ad_thumb_image);
            holder.tvAppName =  (TextView)view.findViewById(R.id.ad_thumb_name);
        } else {
            View view = mInflater.inflate(R.layout.item_layout_filter_division, parent, false);
            holder = new AdHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final AdHolder holder, final int position) {
        // Glide decodes the thumb_url image as a bitmap, center-crops it and loads it
        // asynchronously into the circular view of whichever holder RecyclerView is reusing.
        Glide.with(context).load(mAdList.get(position).thumb_url)
                .asBitmap().centerCrop().into(holder.thumbImage);
        holder.thumbImage.setBorderColor(mAdList.get(position).colorBorder);
        holder.tvAppName.setText(mAdList.get(position).appname);

        // The listener is set again on every bind, so a recycled row opens the package of the item
        // it currently shows.
        holder.viewRoot.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AppUtils.goToMarket(context, mAdList.get(position).pname);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAdList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setLastSelected(int lastSelected) {
        this.lastSelected = lastSelected;
    }

    public int getLastSelected() {
        return lastSelected;
    }

    /**
     * Holds the child views found once in onCreateViewHolder so binding does not search the layout
     * again.
     */
    class AdHolder extends RecyclerView.ViewHolder {
        FrameLayout viewRoot;
        CircleImageView thumbImage;
        TextView tvAppName;

        public AdHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Stores the caller's list itself rather than a copy, so later edits to that list appear only
     * after another notify call.
     */
    public void setAdList(List<AdItem> adList) {
        this.mAdList = adList;
        notifyDataSetChanged();
    }
}
