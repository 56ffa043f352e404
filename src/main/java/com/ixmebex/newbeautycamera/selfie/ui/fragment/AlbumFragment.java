/*
 * Builds the album list for SelectPhotoActivity and passes both actions on to that activity: a
 * tapped album's id goes to showAlbumPhoto, and the pick button calls selectImage. A new adapter
 * is made each time the view is created.
 */
package com.ixmebex.newbeautycamera.selfie.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.ui.activity.SelectPhotoActivity;
import com.ixmebex.newbeautycamera.selfie.ui.adapter.AlbumAdapter;
import com.ixmebex.newbeautycamera.selfie.utils.OnItemClickListener;

/**
 * The device's albums; a tap opens the album's photos, the pick button the system picker.
 */
public class AlbumFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_album, container, false);
        // The cast ties this fragment to SelectPhotoActivity; under any other host it throws
        // ClassCastException here.
        final SelectPhotoActivity activity = (SelectPhotoActivity) getActivity();
        RecyclerView list = (RecyclerView) view.findViewById(R.id.album_listView);
        list.setLayoutManager(new LinearLayoutManager(activity));
        AlbumAdapter adapter = new AlbumAdapter(activity);
        // The listener gets the album id as a Long; the position is not used.
        adapter.setOnItemClickListener(new OnItemClickListener<Long>() {
            @Override
            public void onItemClick(Long albumId, int position) {
                activity.showAlbumPhoto(albumId);
            }
        });
        list.setAdapter(adapter);
        view.findViewById(R.id.image_edit_picimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectImage();
            }
        });
        return view;
    }
}
