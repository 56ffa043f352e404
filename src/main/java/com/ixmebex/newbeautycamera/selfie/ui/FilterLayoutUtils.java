package com.ixmebex.newbeautycamera.selfie.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.bean.FilterItem;
import com.ixmebex.newbeautycamera.selfie.utils.FilterTypeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Drives the filter panel: a horizontal list of the filters, type 0 (none) first, in a panel that
 * slides in and out and locks the shutter while it is open. A tap on another filter selects it
 * and tells the listener; a tap on the selected one does nothing.
 */
public class FilterLayoutUtils {

    public interface onFilterListener {
        void setFilter(int type);
    }

    private final Activity mActivity;
    private final onFilterListener mListener;
    private final List<FilterItem> mFilters = new ArrayList<>();
    private View mLayout;
    private FilterAdapter mAdapter;
    private int mFilterType = 0;

    public FilterLayoutUtils(Activity activity, onFilterListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /** On the activity's own views. */
    public void init() {
        init(mActivity.getWindow().getDecorView());
    }

    /** On the views under root, as a fragment's. */
    public void init(View root) {
        mLayout = root.findViewById(R.id.layout_filter);
        mFilters.clear();
        for (int type = 0; type < FilterTypeHelper.FILTER_NAMES.length; type++) {
            FilterItem item = new FilterItem();
            item.setFilterType(type);
            item.setSelected(type == mFilterType);
            mFilters.add(item);
        }
        RecyclerView list = (RecyclerView) root.findViewById(R.id.filter_listView);
        list.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new FilterAdapter();
        list.setAdapter(mAdapter);
    }

    public int getFilterType() {
        return mFilterType;
    }

    /** Marks the type as selected without telling the listener. */
    public void setSelected(int type) {
        mFilterType = type;
        for (FilterItem item : mFilters) {
            item.setSelected(item.getFilterType() == type);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Picks another filter than the current one, never "none". */
    public void setRandomSelectAt() {
        int type;
        do {
            type = 1 + new Random().nextInt(FilterTypeHelper.FILTER_NAMES.length - 1);
        } while (type == mFilterType);
        select(type);
    }

    private void select(int type) {
        if (type != mFilterType) {
            setSelected(type);
            mListener.setFilter(type);
        }
    }

    public void openFilter(final View shutter) {
        // Slides up from one panel height below its place; the shutter is locked until it closes.
        ObjectAnimator translate = ObjectAnimator.ofFloat(mLayout, "translationY", mLayout.getHeight(), 0f);
        translate.setDuration(200);
        translate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                shutter.setClickable(false);
                mLayout.setVisibility(View.VISIBLE);
            }
        });
        translate.start();
    }

    /** True when the panel was open and now slides out. */
    public boolean hide(final View shutter) {
        if (mLayout.getVisibility() != View.VISIBLE) {
            return false;
        }
        ObjectAnimator translate = ObjectAnimator.ofFloat(mLayout, "translationY", 0f, mLayout.getHeight());
        translate.setDuration(200);
        translate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLayout.setVisibility(View.INVISIBLE);
                shutter.setClickable(true);
            }
        });
        translate.start();
        return true;
    }

    private class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

        @Override
        public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterHolder(mActivity.getLayoutInflater().inflate(R.layout.item_layout_filter, parent, false));
        }

        @Override
        public void onBindViewHolder(FilterHolder holder, final int position) {
            final FilterItem item = mFilters.get(position);
            holder.name.setText(FilterTypeHelper.FilterType2Name(item.getFilterType()));
            holder.thumb.setSelected(item.isSelected());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(item.getFilterType());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mFilters.size();
        }

        class FilterHolder extends RecyclerView.ViewHolder {
            final TextView name;
            final View thumb;

            FilterHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.filter_thumb_name);
                thumb = itemView.findViewById(R.id.filter_thumb_image);
            }
        }
    }
}
