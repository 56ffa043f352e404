/*
 * Reads gallery data from the MediaStore image table. It provides a thumbnail of the latest
 * readable photo, the photos of one bucket newest first, and the buckets that hold photos along
 * with their counts. setImageLastTakenPhoto is static and queries on a new thread, then posts the
 * image load back to the UI thread. The other queries go through the shared instance from
 * getInstance and run on the caller's thread. The bucket id links them: getAlbum stores it as the
 * album id, and getPhotos takes it as its filter.
 */
package com.ixmebex.newbeautycamera.selfie.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.ixmebex.camera.sdk.utils.BeautifyConst;
import com.ixmebex.newbeautycamera.selfie.bean.AlbumItem;
import com.ixmebex.newbeautycamera.selfie.bean.PhotoItem;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReadAlbum {



    private static ReadAlbum _instance = new ReadAlbum();

    public static void setImageLastTakenPhoto(final Activity activity, final ImageView view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                // Read by position below: column 1 is the file path and column 2 is the bucket id.
                String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID};
                Cursor cur = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null,
                        MediaStore.Images.Media.DATE_TAKEN + " DESC");
                // Two passes: the first takes the newest readable file whose path contains "DCIM",
                // and the second takes the newest readable file of any kind.
                if (cur.getColumnCount() > 0) {
                    while (cur.moveToNext()) {
                        String filePath = cur.getString(1);
                        if (filePath.contains("DCIM")) {
                            file = new File(filePath);
                            if (file.canRead() && file.exists()) {
                                // The view's tag receives the chosen photo's bucket id.
                                view.setTag(cur.getLong(2));
                                break;
                            }
                            file = null;
                        }
                    }
                    if (file == null) {
                        // Rewinds to before the first row, so moveToNext starts the second pass at
                        // the newest image.
                        cur.moveToPosition(-1);
                        while (cur.moveToNext()) {
                            String filePath = cur.getString(1);
                            file = new File(filePath);
                            if (file.canRead() && file.exists()) {
                                view.setTag(cur.getLong(2));
                                break;
                            }
                            file = null;
                        }
                    }
                }
                cur.close();
                if (file != null) {
                    final File imageFile = file;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Loads as a bitmap scaled to a square of BeautifyConst.topMargin
                            // pixels and center-cropped.
                            Glide.with(activity).load(imageFile).asBitmap().override(BeautifyConst.topMargin, BeautifyConst.topMargin)
                                    .centerCrop().into(view);
                        }
                    });
                }
            }
        }).start();
    }

    public static ReadAlbum getInstance() {
        return _instance;
    }

    public List<PhotoItem> getPhotos(Context context, long albumId) {
        List<PhotoItem> photos = new ArrayList<>();
        try {
            final String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.MIME_TYPE};

            final String orderBy = MediaStore.Images.Media.DATE_TAKEN;
            // The numeric id is written straight into the selection, and rows are sorted by
            // DATE_TAKEN from newest to oldest.
            String selection = MediaStore.Images.Media.BUCKET_ID + " = " + albumId;

            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, selection, null, orderBy + " DESC");
            if (cursor.moveToFirst()) {
                int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);

                do {
                    PhotoItem item = new PhotoItem();
                    item.date = cursor.getString(dateColumn);
                    item.path = cursor.getString(dataColumn);
                    item.id = cursor.getLong(idColumn);
                    photos.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            // On an error, the photos collected so far are returned, which may be none.
            e.printStackTrace();
        }
        return photos;
    }


    public List<AlbumItem> getAlbum(Context context) {
        List<AlbumItem> list = new ArrayList<>();
        final String[] projection =
                new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA};
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        final Cursor cur;

        ContentResolver cr = context.getContentResolver();

        String where;

        // the selection closes the WHERE clause early to group rows by bucket
        where = "1) GROUP BY 1,(2";
        // With the selection placed in parentheses, the clause reads "WHERE (1) GROUP BY 1,(2)",
        // which gives one row per bucket id and name, sorted by name. The date and path in each
        // row come from an arbitrary image in that bucket.
        cur = cr.query(images, projection, where, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ");
        if (cur.moveToFirst()) {

            int bucketColumn = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int dateColumn = cur.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
            int pathColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);
            int idColumn = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            do {
                String bucket = cur.getString(bucketColumn);
                String date = cur.getString(dateColumn);
                String path = cur.getString(pathColumn);
                long id = cur.getLong(idColumn);
                // Buckets with a missing or empty name are skipped, as are buckets whose count
                // query finds no rows.
                if (bucket != null && bucket.length() > 0) {
                    AlbumItem item = new AlbumItem();
                    item.id = id;
                    item.name = bucket;
                    item.date = date;
                    item.path = path;
                    // Runs one extra query for each bucket.
                    item.count = photoCountByAlbum(context, id);
                    if (item.count > 0) {
                        list.add(item);
                    }
                }
            } while (cur.moveToNext());
        }
        cur.close();
        return list;
    }

    /**
     * Counts every image row with the given bucket id. A failed query yields 0, so getAlbum drops
     * that bucket.
     */
    private int photoCountByAlbum(Context context, long id) {
        int totalCount = 0;
        try {
            String selection = MediaStore.Images.Media.BUCKET_ID + " = " + id;
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    selection, null, null);
            if (cursor.getCount() > 0) {

                totalCount = cursor.getCount();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalCount;
    }
}
