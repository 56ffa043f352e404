/*
 * Holds one photo's id, file path, date and whether it is selected.
 */
package com.ixmebex.newbeautycamera.selfie.bean;

/**
 * 图片bean对象
 */

public class PhotoItem {
    public long id;//照片唯一标识id
    public String path;
    public String date;
    public boolean isSeleted; //是否选择
}
