/*
 * Holds, in a single lazily created instance, three in-memory lists of file entries (images,
 * videos and emergency videos), each entry a map keyed at least by "fileName". Callers fill and
 * clear the lists through the add and clear methods. addImageThumb asks DeviceAllInfo for a
 * thumbnail only when ThumbnailCache has none for that file name.
 */
package com.renvevel.aiproforremote.function;

import android.graphics.Bitmap;

import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.entity.ThumbType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileList {
    private List<Map<String, Object>> imageList = new ArrayList<>();
    private List<Map<String, Object>> videoList = new ArrayList<>();
    //紧急的视频列表
    private List<Map<String, Object>> emergList = new ArrayList<>();

    private static FileList instance;


    private FileList() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers share the lists.
     */
    public static FileList getInstance() {
        if (instance == null) {
            instance = new FileList();
        }
        return instance;
    }


    /**
     * 获取本地图片列表
     */
    public List<Map<String, Object>> getImageList() {
        // Returns the list object itself rather than a copy, so a caller's changes show up for
        // every other user of the singleton.
        return imageList;
    }

    /**
     * 获取本地视频列表
     */
    public List<Map<String, Object>> getVideoList() {
        return videoList;
    }

    //获取本地紧急视频列表
    public List<Map<String, Object>> getEmergList() {
        return emergList;
    }

    public void addImageListItem(Map<String, Object> map) {
        imageList.add(map);
    }

    /**
     * 添加缩略图
     */
    public void addImageThumb(Map<String, Object> map, ThumbType type) {
        ThumbnailCache thumbnailManager = ThumbnailCache.getInstance();
        Bitmap thumb = thumbnailManager.getThumbFromCache(map.get("fileName").toString());
        if (thumb == null) {
            DeviceAllInfo.getInstance().addThumb(map.get("fileName").toString(), type);
        }
    }

    public void addVideoListItem(Map<String, Object> map) {
        videoList.add(map);
    }

    //添加紧急的视频
    public void addEmergListItem(Map<String, Object> map) {
        emergList.add(map);
    }

    public void clearImageList() {
        imageList.clear();
    }

    public void clearVideoList() {
        videoList.clear();
    }

    //清空紧急视频列表
    public void clearEmergList() {
        emergList.clear();
    }

}
