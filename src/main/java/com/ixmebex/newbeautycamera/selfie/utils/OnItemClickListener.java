/*
 * Callback that receives a clicked item along with its list position.
 */
package com.ixmebex.newbeautycamera.selfie.utils;

public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);
}
