/*
 * Loads a list of ad entries from a JSON feed and hands it to a listener on the UI thread. The
 * feed comes from a copy in the app cache directory if that copy is under a day old; otherwise it
 * is downloaded and the copy is rewritten. loadCache runs at most one task at a time.
 * doInBackground parses the "apps" array, drops the app's own package and any package already
 * installed, reads the display count and may shuffle the list. onPostExecute then calls either
 * showList or hideList, and every download failure arrives as the marker string "e".
 */
package com.ixmebex.newbeautycamera.selfie.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.ixmebex.newbeautycamera.selfie.bean.AdItem;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadCache extends AsyncTask<Void, Void, Boolean> {
    /**
     * Taken from the listener's activity, so the task holds that activity until it finishes.
     */
    private Context context;
    private IOnAdListener mListener;
    /**
     * Filled by doInBackground and read by onPostExecute, which runs after it on the UI thread, so
     * the list needs no locking.
     */
    private List<AdItem> apps = new ArrayList<>();
    /**
     * Number of entries the listener is told to show. It comes from "adCount", and 0 forces
     * hideList.
     */
    private int size = 0;
    private static LoadCache _instance = null;

    public interface IOnAdListener {

        Activity getContextActivity();

        void showList(List<AdItem> data, int size);

        void hideList();
    }

   LoadCache(IOnAdListener listener) {
        this.context = listener.getContextActivity();
        this.mListener = listener;
    }

    public static void loadCache(IOnAdListener listener) {
        // A call made while a task is pending or running is dropped, listener included, so only
        // the first caller's listener hears the result.
        if (_instance == null || _instance.getStatus() == Status.FINISHED) {
            _instance = new LoadCache(listener);
            _instance.execute();
        }
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // Null means there is no cache file, it is older than a day, or it could not be read.
            String result = readCache();

            if (result == null) {
                result = doFetch("https://files.example/newbeautycamera.json?dl=1");
                // The failure marker is never cached, so the next run tries the download again
                // instead of reusing a failure for a day.
                if (!result.equals("e")) {
                    writeToChache(result);
                }
            }

            String pkg = this.context.getPackageName();
            if (result.equals("e")) {
                // An empty feed with adCount 0 makes size 0, which sends onPostExecute to
                // hideList.
                result = "{random:false,adCount:0,apps:[]}";
            }

            JSONObject obj = new JSONObject(result);
            JSONArray array = obj.getJSONArray("apps");
            for (int i = 0; i < array.length(); i++) {
                // Each entry is parsed on its own, so a malformed entry is skipped without losing
                // the rest.
                try {
                    AdItem item = new AdItem(array.getJSONObject(i));
                    if (!item.pname.equals(pkg)) {
                        if (!AppUtils.isAppInstalled(context, item.pname)) {
                            apps.add(item);
                        }
                    }
                } catch (JSONException e) {
                }
            }
            // A feed without "adCount" shows 4 entries.
            size = obj.optInt("adCount", 4);

            // The list is shuffled unless the feed sets "random" to false.
            if (obj.optBoolean("random", true)) {
                Collections.shuffle(apps);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // A finished task is let go, so it keeps no hold on the activity and its listener.
        _instance = null;
        // The network is checked at delivery time, so a list built from the cache is still hidden
        // while the device is offline.
        if (result && size > 0 && isNetwork(context) && apps.size() > 0) {
            mListener.showList(apps, size);
        } else {
            mListener.hideList();
        }
    }

    private static boolean isNetwork(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network counts as offline.
            if (networkInfo != null) {
                return networkInfo.isAvailable() && networkInfo.isConnected();
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the page body, or "e" when the download throws or the body is not a JSON object.
     */
    public String doFetch(String url) {
        String result = "e";
        try {
            result = downloadWebPage(url);
        } catch (IOException ignored) {
        } catch (RuntimeException ignored) {
        }
        return result;
    }

    /**
     * Overwrites temp.json in the cache directory, which also resets its age for readCache. Write
     * errors are printed, not thrown.
     */
    void writeToChache(String result) {
        if (context != null) {
            File cacheFile = new File(context.getCacheDir().getAbsolutePath() + "/temp.json");
            BufferedWriter out = null;
            try {

                out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cacheFile), "UTF-8"));
                out.write(result + "\n");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private String readCache() {
        if (context != null) {
            File cacheFile = new File(context.getCacheDir().getAbsolutePath() + "/temp.json");
            // 24 * 60 * 60 * 1000 = 86,400,000 ms. A file last modified 25 hours ago is ignored,
            // which triggers a download.
            if (cacheFile.exists() && (System.currentTimeMillis() - cacheFile.lastModified()) < 24 * 60 * 60 * 1000) {
                BufferedReader in = null;
                try {
                    in = new BufferedReader(new InputStreamReader(new FileInputStream(cacheFile), "UTF-8"));
                    // The whole file is returned, since the feed may span several lines.
                    StringBuilder d = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        d.append(line);
                        d.append("\n");
                    }
                    return d.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Follows at most one redirect, on 301, 302 or 303, and passes the first response's Set-Cookie
     * value along as Cookie. Reads time out after 5000 ms.
     */
    private String downloadWebPage(String webPage) throws IOException {
        InputStream input = null;
        BufferedReader reader = null;

        URL url = new URL(webPage);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setReadTimeout(5000);
        int status = con.getResponseCode();
        boolean hasRedirect = status != HttpURLConnection.HTTP_OK
                && (status == HttpURLConnection.HTTP_MOVED_TEMP
                || status == HttpURLConnection.HTTP_MOVED_PERM
                || status == HttpURLConnection.HTTP_SEE_OTHER);
        if (hasRedirect) {
            String newUrl = con.getHeaderField("Location");
            String cookies = con.getHeaderField("Set-Cookie");
            con.disconnect();
            con = (HttpURLConnection) new URL(newUrl).openConnection();
            con.setRequestProperty("Cookie", cookies);
        }
        try {
            // download the file
            input = new BufferedInputStream(con.getInputStream());
            reader = new BufferedReader(new InputStreamReader(input));

            StringBuilder d = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                d.append(line);
                d.append("\n");
            }
            String re = d.toString();
            try {
                // Parsed only as a check: a body that is not a JSON object becomes "e", so neither
                // the cache nor the parser gets HTML or a partial page.
                new JSONObject(re);
            } catch (Exception e) {
                re = "e";
            }
            return re;
        } finally {
            // The streams are closed only when both were opened. The connection is closed in every
            // case.
            if (input != null && reader != null) {
                input.close();
                reader.close();
            }
            con.disconnect();
        }
    }
}
