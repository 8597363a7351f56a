/*
 * A pager adapter that creates one gesture image view per media item, loaded from the path part of
 * the item's location. setLists must be given a list before the pager instantiates pages.
 * instantiateItem wraps positions modulo the list size and adds nothing for a one-item list. The
 * view it returns serves as the page key, which isViewFromObject compares by identity and
 * destroyItem removes.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.media.AiproMedia;
import com.polites.android.GestureImageByFile;

import java.util.List;

/**
 * @memo:Adapter for Pager which has View in it
 */
public class PicPlayListAdapter extends PagerAdapter {
    private static final String TAG = "Aipro-PicPlayListAdapter";
    List<AiproMedia> mPicItemList = null;
    private Context mContext;

    public PicPlayListAdapter(Context context) {
        mContext = context;
    }

    private void Logd(String msg) {
        Application.Logd(TAG, msg);
    }

    public void setLists(List<AiproMedia> list) {
        // The list reference is kept as given; the pager sees size changes only after
        // notifyDataSetChanged.
        mPicItemList = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages.
        return (mPicItemList == null ? 0 : mPicItemList.size());
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((GestureImageByFile) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        Object result = null;
        // Wraps the position into the list. For example, with 4 items, position 6 becomes 2.
        position %= mPicItemList.size();
        // A one-item list returns null and adds no view to the container.
        if (mPicItemList.size() == 1) {
            //当形成环形循环时，只有一个元素，不做处理
            result = null;
        } else {
            if (position >= 0 && position < mPicItemList.size()) {
                //初始化过程中
                String pic_path = mPicItemList.get(position).getLocation();
                final GestureImageByFile imageView = new GestureImageByFile(mContext);
                imageView.setImagePath(Uri.parse(pic_path).getPath());
                Logd("1499 - " + "imageView.height = " + imageView.getHeight() + "imageView.width = " + imageView.getWidth());
                ((ViewPager) container).addView(imageView, 0);
                result = imageView;
            }
        }
        return result;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * @memo:在新线程中为图片控件加载图片
     */
    class ViewThread {
        GestureImageByFile mView = null;
        String mPath;

        ViewThread(GestureImageByFile v, String path) {
            mView = v;
            mPath = path;
            Runnable runnable;
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Runs on the background thread started in the constructor.
                    mView.setImagePath(Uri.parse(mPath).getPath());
                }
            };
            new Thread(runnable).start();
        }
    }
}
