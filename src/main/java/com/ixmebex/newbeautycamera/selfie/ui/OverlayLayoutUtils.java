/*
 * Runs an overlay picker panel that blends a chosen asset image over the displayed photo with a
 * screen blend at adjustable opacity. init wires the views, builds the item list and hooks the
 * seek bar and adapter callbacks. Picking an item or releasing the seek bar builds a new filter
 * from mFilterType and alpha and hands it to the BeautifyImageDisplay. The item list keeps a fixed
 * layout: a "none" entry at index 0, n favourites at 1..n, a separator at n+1, then types 1 to 27.
 * Favourites are stored as a comma-separated string in SharedPreferences, and the favourite button
 * keeps the list, the adapter and that string in step.
 */
package com.ixmebex.newbeautycamera.selfie.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmebex.camera.sdk.display.BeautifyImageDisplay;
import com.ixmebex.camera.sdk.filter.blend.GPUImageScreenBlendFilter;
import com.ixmebex.camera.sdk.filter.blend.GPUImageTwoInputFilter;
import com.ixmebex.camera.sdk.filter.gpuimage.GPUImageFilter;
import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.bean.FilterItem;
import com.ixmebex.newbeautycamera.selfie.ui.activity.ImageEditorActivity;
import com.ixmebex.newbeautycamera.selfie.ui.adapter.OverlayFilterAdapter;
import com.ixmebex.newbeautycamera.selfie.widget.TwoLineSeekBar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class OverlayLayoutUtils {

	private Context mContext;
	private OverlayFilterAdapter mAdapter;
	private List<FilterItem> mOverlayFiltersList;
	private BeautifyImageDisplay mBeautifyDisplay;
	private TwoLineSeekBar mSeekBar;
	private TextView tvLable;
	private ImageView btn_Favourite;
	/**
	 * Favourites in display order; the entry at index i here shows at index i+1 of
	 * mOverlayFiltersList.
	 */
	private List<FilterItem> mFavFilterList;
	private View frame;

	public OverlayLayoutUtils(Context context,
			BeautifyImageDisplay beautifyDisplay) {
		mContext = context;
		mBeautifyDisplay = beautifyDisplay;
	}

	/**
	 * Opacity from 0 to 255, matching the seek bar range; 255 is full opacity and is shown as
	 * 100%.
	 */
	private int alpha = 255;
	/**
	 * Type 0 means no overlay, for which getFilter returns a plain GPUImageFilter.
	 */
	private int mFilterType = 0;

	public void init(View root) {
		btn_Favourite = (ImageView) root
				.findViewById(R.id.btn_camera_favourite);
		btn_Favourite.setOnClickListener(btn_Favourite_listener);
		
		frame = root.findViewById(R.id.overlay_frame);

		tvLable = (TextView) root.findViewById(R.id.item_val);
		mSeekBar = (TwoLineSeekBar) root.findViewById(R.id.sb_overlay_alpha);

		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(
				mContext);
		mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		RecyclerView mRecyclerView = (RecyclerView) root
				.findViewById(R.id.filter_listView);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		mAdapter = new OverlayFilterAdapter(mContext);
		mRecyclerView.setAdapter(mAdapter);

		initFilterInfos();
		mAdapter.setFilterInfos(mOverlayFiltersList);
		mAdapter.setOverlayChangeListener(onFilterChangeListener);

		mSeekBar.reset();
		mSeekBar.setSeekLength(0, 255, 0, 1f);
		mSeekBar.setValue(alpha);
		tvLable.setText("100%");

		mSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {

			@Override
			public void onSeekStopped(float leftValue, float rightValue) {
				// The asset is decoded and the filter rebuilt only when the drag stops, not on
				// every move.
				mBeautifyDisplay.setFilter(getFilter(mFilterType));
				// Truncated percentage, e.g. alpha 128 gives 128/255*100 = 50.19, shown as 50%.
				int percent = (int) (alpha / 255f * 100f);
				if (mContext instanceof ImageEditorActivity)
					((ImageEditorActivity) mContext).showMessage(mContext
							.getString(R.string.alpha) + " " + percent + "%");
			}

			@Override
			public void onSeekChanged(float leftValue, float rightValue) {
				alpha = (int) leftValue;
				int percent = (int) (alpha / 255f * 100f);
				tvLable.setText(percent + "%");
			}
		});

		root.findViewById(R.id.btn_camera_closefilter)
				.setVisibility(View.GONE);
	}

	/**
	 * Index in mOverlayFiltersList of the current selection, used by the favourite button;
	 * onFilterChanged can move it to the matching full-list row.
	 */
	private int position;

	public GPUImageFilter getFilter() {
		return getFilter(mFilterType);
	}

	/**
	 * Type 2 loads a PNG and every other nonzero type a JPG, e.g. type 5 gives
	 * "overlay/overlay_5.jpg".
	 */
	private GPUImageFilter getFilter(int type) {
		GPUImageFilter filter;
		if (type == 0) {
			filter = new GPUImageFilter();
		} else if (type == 2) {
			filter = createBokehFilter(mContext,
					String.format("overlay/overlay_%d.png", type), alpha);
		} else {
			filter = createBokehFilter(mContext,
					String.format("overlay/overlay_%d.jpg", type), alpha);
		}

		return filter;
	}

	/**
	 * Decodes the asset and redraws it onto a same-size bitmap through a Paint with the given
	 * alpha, so the opacity is baked into the pixels that become the screen blend's second input.
	 * If opening or decoding throws, the exception is printed and null is returned.
	 */
	public GPUImageFilter createBokehFilter(Context context, String assetPath,
			int alpha) {
		GPUImageTwoInputFilter screenBlendFilter = null;
		try (InputStream asset = context.getAssets().open(assetPath)) {
			Bitmap drawBitmap = BitmapFactory.decodeStream(asset);
			Bitmap newBitmap = Bitmap.createBitmap(drawBitmap.getWidth(),
					drawBitmap.getHeight(), drawBitmap.getConfig());
			Canvas canvas = new Canvas(newBitmap);
			Paint paint = new Paint();
			paint.setAlpha(alpha);
			canvas.drawBitmap(drawBitmap, new Matrix(), paint);

			screenBlendFilter = new GPUImageScreenBlendFilter();
			screenBlendFilter.setBitmap(newBitmap);
			// Only the decoded original is recycled; the alpha copy stays with the filter.
			drawBitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screenBlendFilter;
	}

	/**
	 * Builds the fixed layout; with stored favourites "3,7" the types are [0, 3, 7, -1, 1..27], 31
	 * rows, and the full-list rows for 3 and 7 are flagged as favourites too.
	 */
	private void initFilterInfos() {
		mOverlayFiltersList = new ArrayList<FilterItem>();
		// no filter item
		FilterItem noOverlayItem = new FilterItem();
		noOverlayItem.setFilterType(0);
		noOverlayItem.setSelected(true);
		mOverlayFiltersList.add(noOverlayItem);

		// favourite items
		loadFavourite();
		for (int i = 0, j = mFavFilterList.size(); i < j; i++) {
			FilterItem item = new FilterItem();
			item.setFilterType(mFavFilterList.get(i).getFilterType());
			item.setFavourite(true);
			mOverlayFiltersList.add(item);
		}

		FilterItem separatorItem = new FilterItem();
		// Type -1 marks the separator; the favourite button ignores it.
		separatorItem.setFilterType(-1);
		mOverlayFiltersList.add(separatorItem);

		// all filter items
		for (int i = 1; i <= 27; i++) {
			FilterItem item = new FilterItem();
			item.setFilterType(i);
			// is favourite filter
			for (int x = 0, y = mFavFilterList.size(); x < y; x++) {
				if (i == mFavFilterList.get(x).getFilterType()) {
					item.setFavourite(true);
					break;
				}
			}
			mOverlayFiltersList.add(item);
		}

	}

	public int getFilterType() {
		return mFilterType;
	}

	private OverlayFilterAdapter.OnOverlayChangeListener onFilterChangeListener = new OverlayFilterAdapter.OnOverlayChangeListener() {

		@Override
		public void onFilterChanged(int type, int position) {
			// The type of the tapped row, used below to sync selection between the favourite and
			// full sections.
			int lableType = mOverlayFiltersList.get(position).getFilterType();
			OverlayLayoutUtils.this.position = position;
			mBeautifyDisplay.setFilter(getFilter(type));
			mFilterType = type;

			// The opacity frame is hidden only for the "none" row.
			if (position != 0) {
				frame.setVisibility(View.VISIBLE);
			} else {
				frame.setVisibility(View.INVISIBLE);
			}

			btn_Favourite.setSelected(mOverlayFiltersList.get(position)
					.isFavourite());

			// a favourite was picked: also select the matching item in the full list
			if (position <= mFavFilterList.size()) {
				// The full list starts at n+2, past "none", n favourites and the separator. A
				// matching row is selected and becomes the tracked position, so a later
				// favourite-button tap acts on the full-list row.
				for (int i = mFavFilterList.size() + 2, j = mOverlayFiltersList
						.size(); i < j; i++) {
					if (mOverlayFiltersList.get(i).getFilterType() == lableType) {
						mOverlayFiltersList.get(i).setSelected(true);
						mAdapter.setLastSelected(i);
						OverlayLayoutUtils.this.position = i;
						mAdapter.notifyItemChanged(i);
					} else {
						if (mOverlayFiltersList.get(i).isSelected()) {
							mOverlayFiltersList.get(i).setSelected(false);
							mAdapter.notifyItemChanged(i);
						}
					}
				}
			}
			// Favourite rows 1..n are re-marked so that only those with the chosen type stay
			// selected, whichever section was tapped.
			for (int i = 1, j = mFavFilterList.size() + 1; i < j; i++) {
				if (mOverlayFiltersList.get(i).getFilterType() == lableType) {
					mOverlayFiltersList.get(i).setSelected(true);
					mAdapter.notifyItemChanged(i);
				} else {
					if (mOverlayFiltersList.get(i).isSelected()) {
						mOverlayFiltersList.get(i).setSelected(false);
						mAdapter.notifyItemChanged(i);
					}
				}
			}
		}
	};

	private View.OnClickListener btn_Favourite_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// There is nothing to toggle for "none" or the separator.
			if (position == 0
					|| mOverlayFiltersList.get(position).getFilterType() == -1)
				return;
			int type = mOverlayFiltersList.get(position).getFilterType();

			if (mOverlayFiltersList.get(position).isFavourite()) {
				btn_Favourite.setSelected(false);

				mOverlayFiltersList.get(position).setFavourite(false);
				mAdapter.notifyItemChanged(position);

				int i = 0;
				// The favourite at index i sits at list index i+1. For favourites [3,7] with type
				// 7 selected in the full list, i=1, so list row 2 is removed and the selection
				// shifts up one row.
				for (int j = mFavFilterList.size(); i < j; i++) {
					if (type != mFavFilterList.get(i).getFilterType()) {
						continue;
					}

					mFavFilterList.remove(i);
					mOverlayFiltersList.remove(i + 1);
					mAdapter.notifyItemRemoved(i + 1);
					mAdapter.setLastSelected(mAdapter.getLastSelected() - 1);
					break;
				}

				// One row above the current selection was removed, so its index drops by one.
				position--;
				mAdapter.notifyItemRangeChanged(i + 1,
						mOverlayFiltersList.size() - i - 1);
			} else {
				btn_Favourite.setSelected(true);

				mOverlayFiltersList.get(position).setFavourite(true);
				mAdapter.notifyItemChanged(position);

				FilterItem newItem = new FilterItem();
				newItem.setFilterType(type);
				newItem.setSelected(true);
				newItem.setFavourite(true);
				// Inserted at n+1, after the existing favourites and before the separator. The
				// index uses the old size, so mFavFilterList must grow only after the
				// notifications below.
				mOverlayFiltersList.add(mFavFilterList.size() + 1, newItem);

				// The current row moved down by one because of the insertion above it.
				position++;
				mAdapter.notifyItemInserted(mFavFilterList.size() + 1);
				mAdapter.notifyItemRangeChanged(mFavFilterList.size() + 1,
						mOverlayFiltersList.size() - mFavFilterList.size() - 1);

				mFavFilterList.add(newItem);
				mAdapter.setLastSelected(mAdapter.getLastSelected() + 1);
			}

			saveFavourite();
		}
	};

	private void loadFavourite() {
		mFavFilterList = new ArrayList<FilterItem>();

		// The cast requires the context to be an Activity.
		SharedPreferences preferences = ((Activity) mContext)
				.getSharedPreferences("favourite_filter", Context.MODE_PRIVATE);
		String favArray[] = preferences
				.getString("favourite_overlay_list", "").split(",");

		// An empty stored string splits into one empty element, so the empty check yields no
		// favourites. A stored "3,7," splits into ["3","7"] because split drops trailing empty
		// strings.
		for (int i = 0, j = favArray.length; i < j && !favArray[i].isEmpty(); i++) {
			FilterItem item = new FilterItem();
			item.setFilterType(Integer.parseInt(favArray[i]));
			item.setFavourite(true);
			mFavFilterList.add(item);
		}
	}

	private void saveFavourite() {
		SharedPreferences preferences = ((Activity) mContext)
				.getSharedPreferences("favourite_filter", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		// The key is cleared and committed, then rewritten with favourites in mFavFilterList
		// order.
		editor.remove("favourite_overlay_list");
		editor.commit();

		String favArray = "";
		for (int i = 0, j = mFavFilterList.size(); i < j; i++) {
			// For favourites [3,7] this builds "3,7,"; loadFavourite tolerates the trailing comma.
			favArray += mFavFilterList.get(i).getFilterType() + ",";
		}
		editor.putString("favourite_overlay_list", favArray);
		editor.commit();
	}
}
