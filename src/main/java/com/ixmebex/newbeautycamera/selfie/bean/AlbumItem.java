package com.ixmebex.newbeautycamera.selfie.bean;

/**
 * 相册bean对象
 */
public class AlbumItem {
    /**
     * Plain holder for one album. Every field stays null or zero until a caller fills it in.
     */
    public String name;
    public long id;//相册唯一标识id
    public String path;//最新照片路径
    public int count;//相册的照片数量
    public String date;//时间
}
