/*
 * Keeps a process-wide LRU memory cache of bitmaps keyed by strings with spaces removed. The
 * budget is counted in kilobytes, about a twelfth of the maximum heap. The cache is a static field
 * set by the private constructor, which getInstance runs on first use.
 */
package com.renvevel.aiproforremote.function;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class ThumbnailCache {

	private static LruCache<String, Bitmap> myMemoryCache;  
	private static ThumbnailCache instance = null;
	
	public static ThumbnailCache getInstance() {		//线程不安全单例模式
        if (instance == null) {
            instance = new ThumbnailCache();    
        }
        return instance;
    }
	
	//缓存方法类为LruCache,它有效地缓存所需要内存空间较大的对象,可以避免Dalvik堆限制的问题     
    /*该类的核心工作原理是用LinkedHashMap来持有最近引用的对象，通过最近最少使用（LRU）来将最近使用最少的对象从缓存中移除，便于给最新的对象设定缓存空间。    
    要想使用LruCache，我们需要首先去估算一个合理的大小去设定该缓存*/
	private ThumbnailCache(){
		// maxMemory is in bytes; for a 256 MB heap this gives 262,144 KB, and dividing by 12 gives
		// a 21,845 KB budget.
		int memClass = (int) Runtime.getRuntime().maxMemory() / 1024;  
        int cacheSize = memClass / 12;  
        myMemoryCache = new LruCache<String, Bitmap>(cacheSize) {  
            
            @Override  
            protected int sizeOf(String key, Bitmap value) {  
                // Counted in KB to match the budget: a 200×200 ARGB_8888 bitmap has 800 bytes per
                // row, so 800 × 200 / 1024 = 156 KB, and a bitmap under 1 KB counts as 0.
                return value.getRowBytes() *value.getHeight() / 1024;   
            }  
        };  
    }  
	
	/**
	 * 若Cache中存在对应的（key,Bitmap）,则返回Bitmap对象
	 */
	public Bitmap getThumbFromCache(String key) {
		// Keys that differ only in spaces map to the same entry.
		key = key.replace(" ", "");
		Bitmap bm = myMemoryCache.get(key);
		// A recycled bitmap stays in the cache but is reported as absent.
		if(bm != null && bm.isRecycled())// 已回收的bitmap不能再使用
		{
			return null;
		}
		return bm;
	}
	
	//增加到缓存
	public void addThumbToCache(String key, Bitmap bitmap)
	{
		key = key.replace(" ", "");
		// An existing live entry is kept and the new bitmap discarded; an entry holding a recycled
		// bitmap reads as null, so it gets replaced.
		if (getThumbFromCache(key) != null || bitmap == null) {
			return;
		}
		myMemoryCache.put(key, bitmap);
	}
}
