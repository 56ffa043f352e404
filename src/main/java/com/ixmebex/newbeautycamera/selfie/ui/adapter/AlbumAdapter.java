/*
 * Lists the device's photo albums obtained from ReadAlbum, one row each with name, photo count,
 * folder path and a square thumbnail, and reports the tapped album's id and position to an
 * optional listener. The album list is fetched once in the constructor and never reloaded, so
 * getItemCount, getFirstAlbumId and binding all read the same snapshot. Thumbnails are drawn
 * through the shared ProgressImageLoader instance.
 */
package com.ixmebex.newbeautycamera.selfie.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmebex.newbeautycamera.selfie.BeautifyCameraApp;
import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.bean.AlbumItem;
import com.ixmebex.newbeautycamera.selfie.loader.ProgressImageLoader;
import com.ixmebex.newbeautycamera.selfie.utils.OnItemClickListener;
import com.ixmebex.newbeautycamera.selfie.utils.ReadAlbum;

import java.io.File;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
    private final Context mContext;
    private final List<AlbumItem> albums;
    private final LayoutInflater mInflater;
    /**
     * Optional; while it is null, taps on album rows are ignored.
     */
    private OnItemClickListener<Long> mListener;

    public void setOnItemClickListener(OnItemClickListener<Long> mListener) {
        this.mListener = mListener;
    }

    public AlbumAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        albums = ReadAlbum.getInstance().getAlbum(mContext);
    }

    /**
     * Gives a caller a starting album; returns -1 when there are no albums, the same value
     * PhotoAdapter's constructor treats as a request to start with no photos.
     */
    public long getFirstAlbumId(){
        return (albums.size() > 0) ? albums.get(0).id : -1 ;
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AlbumHolder holder;
        if (viewType != -1) {
            View view = mInflater.inflate(R.layout.item_layout_album, parent, false);
            holder = new AlbumHolder(view);
            holder.albumName = (TextView) view.findViewById(R.id.tv_album_name);
            holder.albumCount = (TextView) view.findViewById(R.id.tv_album_count);
            holder.albumPath = (TextView) view.findViewById(R.id.tv_album_path);
            holder.albumThumb = (ImageView) view.findViewById(R.id.im_album_thumb);
            // Replaces the layout's own size so every thumbnail is a square of
            // BeautifyCameraApp.photo_size on each side.
            holder.albumThumb.setLayoutParams(new RelativeLayout.LayoutParams(BeautifyCameraApp.photo_size, BeautifyCameraApp.photo_size));
        } else {
            View view = mInflater.inflate(R.layout.item_layout_filter_division, parent, false);
            holder = new AlbumHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, final int position) {

        // The count is wrapped in parentheses, so an album with 12 photos shows "(12)".
        holder.albumCount.setText("(" + albums.get(position).count + ")");
        holder.albumName.setText(albums.get(position).name);
        // The item's path is treated as a file inside the album: its parent directory is shown as
        // the album location, so /sdcard/DCIM/Camera/a.jpg shows /sdcard/DCIM/Camera, and the file
        // itself is loaded as the thumbnail.
        File file = new File(albums.get(position).path);
        holder.albumPath.setText(file.getParentFile().getAbsolutePath());
        ProgressImageLoader.getInstance().DisplayImage(file.getAbsolutePath(), holder.albumThumb);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    // Passes the album id together with the row position, so the listener can look
                    // up that album's photos by id.
                    mListener.onItemClick(albums.get(position).id, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {
        TextView albumPath;
        TextView albumCount;
        ImageView albumThumb;
        TextView albumName;

        public AlbumHolder(View itemView) {
            super(itemView);
        }
    }
}
