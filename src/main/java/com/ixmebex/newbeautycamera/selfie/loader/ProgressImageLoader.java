/*
 * Loads bitmaps into views off the UI thread, trying a memory cache first, then a file cache, then
 * the network, an asset or a local file. DisplayImage records which URL each view last asked for,
 * shows a cached bitmap or a placeholder at once, and queues a task on a five-thread pool. The
 * task checks that record before loading, after loading and again on the UI thread, so a view
 * rebound to another URL is never given a stale bitmap. For a ViewSwitcher, child 0 is the
 * placeholder and child 1 holds the image. The single instance comes from init or is made lazily.
 */
package com.ixmebex.newbeautycamera.selfie.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.ixmebex.newbeautycamera.selfie.BeautifyCameraApp;
import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProgressImageLoader {

    /**
     * Shared instance; init replaces it with a fresh one that has its own caches and thread pool.
     */
    static ProgressImageLoader _instance;

    private MemoryCache memoryCache=new MemoryCache();
    private FileCache fileCache;
    /**
     * Latest URL per view, with weak keys so collected views drop out; synchronized because the UI
     * thread writes it while workers read it.
     */
    private Map<View, String> imageViews= Collections.synchronizedMap(new WeakHashMap<View, String>());
    private ExecutorService executorService;
    private Context mContex;
    /**
     * Placeholder drawable shown in a plain ImageView while loading or after a failed load.
     */
    final int stub_id;

    private ProgressImageLoader(Context context){
        stub_id = R.drawable.effect_0_thumb;
        mContex = context;
        fileCache=new FileCache(context);
        // At most five loads run at once, and later tasks wait in the pool's queue.
        executorService= Executors.newFixedThreadPool(5);
    }

    private ProgressImageLoader(Context context, int _stub_id){
        mContex = context;
        stub_id = _stub_id;
        fileCache=new FileCache(context);
        executorService= Executors.newFixedThreadPool(5);
    }

    public static void init(Context context){
        _instance = new ProgressImageLoader(context);
    }

    /**
     * Falls back to the context that BeautifyCameraApp stored when init was never called.
     */
    public static ProgressImageLoader getInstance(){
        if (_instance==null){
            _instance = new ProgressImageLoader(BeautifyCameraApp._appContext);
        }

        return _instance;
    }

    public void DisplayImage(String url, View imageView)
    {
        // Recorded first, so any older task still running for this view sees a different URL and
        // gives up.
        imageViews.put(imageView, url);
        Bitmap bitmap=memoryCache.get(url);
        if(bitmap!=null)
        {
            if(imageView instanceof ImageView)
                ((ImageView)imageView).setImageBitmap(bitmap);
            else if (imageView instanceof ViewSwitcher){
                ((ViewSwitcher)imageView).setDisplayedChild(1);
                // After switching to child 1, the current view is the image child.
                View imageSwicher = ((ViewSwitcher) imageView).getCurrentView();
                if(imageSwicher instanceof ImageView)
                    ((ImageView)imageSwicher).setImageBitmap(bitmap);
            }
        }
        else
        {
            // On a cache miss the view shows the placeholder until BitmapDisplayer runs.
            queuePhoto(url, imageView);
            if(imageView instanceof ImageView)
                ((ImageView)imageView).setImageResource(stub_id);
            else if (imageView instanceof ViewSwitcher)
                ((ViewSwitcher)imageView).setDisplayedChild(0);
        }
    }

    private void queuePhoto(String url, View imageView)
    {
        PhotoToLoad p=new PhotoToLoad(url, imageView);
        executorService.submit(new PhotosLoader(p));
    }

    private Bitmap getBitmap(String url)
    {
        // The same file is used to read a cached copy and to write a download, so the URL alone
        // decides the cache entry.
        File f=fileCache.getFile(url);

        //from file cache
        Bitmap b = decodeFile(f);
        // The file cache is tried for every kind of URL, but only the http branch ever writes to
        // it.
        if(b!=null)
            return b;

        //from web

        if(url.startsWith("http")) {
            try {
                URL imageUrl = new URL(url);
                HttpURLConnection conn= (HttpURLConnection)imageUrl.openConnection();
                // Each of connect and read may take up to 30 seconds before an exception ends in a
                // null result.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                // The response body goes into the cache file first and is then decoded from that
                // file, so the next request is served from the file cache. A download that fails
                // part way leaves no file behind to be served later.
                InputStream is=conn.getInputStream();
                OutputStream os = new FileOutputStream(f);
                try {
                    LazyUtils.CopyStream(is, os);
                } finally {
                    os.close();
                    is.close();
                    conn.disconnect();
                }
                return decodeFile(f);
            } catch (Exception ex){
                ex.printStackTrace();
                f.delete();
                return null;
            }
        }else if(url.startsWith("asset")){
            try {
                // Takes the text after the first colon, for example "asset:fx/a.png" gives
                // "fx/a.png"; a URL with no colon throws, and null is returned.
                return decodeAsset(url.split(":")[1]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else {
            try {
                File file = new File(url);
                return decodeFile(file);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    //decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(File f){

        // Passes a 256 by 256 target size to ImageUtils for the decode.
        return ImageUtils.getinstance().loadImage(mContex, f,256,256);
    }

    //decodes image and scales it to reduce memory consumption
    private Bitmap decodeAsset(String path){
        // Power-of-two sample size, found by halving while both halves stay at least 128. For
        // example, 1000x800 halves to 500x400 and then 250x200, and 125 would fall below 128, so
        // scale is 4. An image under 256 on either side keeps scale 1.
        int scale = 1;
        Bitmap bitmap = null;
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // First pass reads only the dimensions, so no pixel memory is allocated.
            o.inJustDecodeBounds = true;
            InputStream bounds = mContex.getAssets().open(path);
            BitmapFactory.decodeStream(bounds, null, o);
            bounds.close();

            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE=128;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            while(true){
                if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale*=2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            // Reopened because the first stream was read through and closed.
            InputStream image = mContex.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(image, null, o2);
            image.close();
            }catch (IOException e) {
        }
        // Null when an asset cannot be opened or decoded.
        return bitmap;
    }

    //Task for the queue
    private class PhotoToLoad
    {
        public String uri;
        public View imageView;
        public PhotoToLoad(String u, View i){
            uri=u;
            imageView=i;
        }
    }

    class PhotosLoader implements Runnable {
        PhotoToLoad photoToLoad;
        PhotosLoader(PhotoToLoad photoToLoad){
            this.photoToLoad=photoToLoad;
        }

        @Override
        public void run() {
            // Skips the work entirely if the view was rebound before this task started.
            if(imageViewReused(photoToLoad))
                return;
            Bitmap bmp=getBitmap(photoToLoad.uri);
            // Cached under its URL before the second check, so the result still serves later
            // requests even when this view moved on.
            memoryCache.put(photoToLoad.uri, bmp);
            if(imageViewReused(photoToLoad))
                return;
            BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad);
            ((Activity)photoToLoad.imageView.getContext()).runOnUiThread(bd);
        }
    }

    boolean imageViewReused(PhotoToLoad photoToLoad){
        // True means this task is stale. For example, a view asked for "a" and then "b", so the
        // task for "a" finds "b" and stops. A view with no entry also counts as stale.
        String tag=imageViews.get(photoToLoad.imageView);
        if(tag==null || !tag.equals(photoToLoad.uri))
            return true;
        return false;
    }

    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        PhotoToLoad photoToLoad;
        public BitmapDisplayer(Bitmap b, PhotoToLoad p){bitmap=b;photoToLoad=p;}
        public void run()
        {
            // Checked again because the view may have been rebound while the post waited in the UI
            // queue.
            if(imageViewReused(photoToLoad))
                return;
            if(bitmap!=null)
            {
                if(photoToLoad.imageView instanceof ImageView)
                    ((ImageView)photoToLoad.imageView).setImageBitmap(bitmap);
                else if (photoToLoad.imageView instanceof ViewSwitcher){
                    ((ViewSwitcher)photoToLoad.imageView).setDisplayedChild(1);
                    View imageSwicher = ((ViewSwitcher) photoToLoad.imageView).getCurrentView();
                    if(imageSwicher instanceof ImageView)
                        ((ImageView)imageSwicher).setImageBitmap(bitmap);
                }

            }
            else{
                // A failed load puts the view back to its placeholder state.
                if(photoToLoad.imageView instanceof ImageView)
                    ((ImageView)photoToLoad.imageView).setImageResource(stub_id);
                else  if (photoToLoad.imageView instanceof ViewSwitcher){
                    ((ViewSwitcher)photoToLoad.imageView).setDisplayedChild(0);
                }

            }
        }
    }

    /**
     * Empties both caches; the view map and the thread pool are left as they are.
     */
    public void clearCache() {
        memoryCache.clear();
        fileCache.clear();
    }

}
