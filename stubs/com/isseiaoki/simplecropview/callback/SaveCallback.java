package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

/**
 * Part of the small working replacement for the SimpleCropView library (not served here).
 */
public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError();
}
