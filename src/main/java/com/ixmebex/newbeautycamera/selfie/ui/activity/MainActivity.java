/*
 * Wires the home slide bar and the row of recommended apps. LoadCache receives this activity as
 * its IOnAdListener and answers through showList or hideList; the row stays as the layout left it
 * until one of them runs. onResume puts the slider thumb back each time the screen returns.
 */
package com.ixmebex.newbeautycamera.selfie.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.bean.AdItem;
import com.ixmebex.newbeautycamera.selfie.ui.adapter.AdAdapter;
import com.ixmebex.newbeautycamera.selfie.utils.LoadCache;
import com.ixmebex.newbeautycamera.selfie.widget.SlideOpenBar;

import java.util.List;

/**
 * Home screen: the slide bar opens the camera (left handle) or the gallery (right handle); below
 * it, the recommended apps.
 */
public class MainActivity extends Activity implements LoadCache.IOnAdListener {

    private SlideOpenBar mSlideOpenBar;
    private RecyclerView mAdList;
    private AdAdapter mAdAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mSlideOpenBar = (SlideOpenBar) findViewById(R.id.slider_home_open);
        mSlideOpenBar.setOnUnlockListener(new SlideOpenBar.OnUnlockListener() {
            @Override
            public void onUnlock(int side) {
                // Side 0 opens CameraActivity; any other side opens SelectPhotoActivity.
                startActivity(new Intent(MainActivity.this,
                        side == 0 ? CameraActivity.class : SelectPhotoActivity.class));
            }
        });

        mAdList = (RecyclerView) findViewById(R.id.home_adlist);
        mAdList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdAdapter = new AdAdapter(this);
        mAdList.setAdapter(mAdAdapter);
        LoadCache.loadCache(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSlideOpenBar.resetThumb();
    }

    @Override
    public Activity getContextActivity() {
        return this;
    }

    @Override
    public void showList(List<AdItem> data, int size) {
        // Capped by the list's own size so subList stays in range: size 4 with 10 items shows the
        // first 4, and size 4 with 2 items shows both.
        mAdAdapter.setAdList(data.subList(0, Math.min(size, data.size())));
        mAdList.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideList() {
        mAdList.setVisibility(View.GONE);
    }
}
