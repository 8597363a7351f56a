package com.renvevel.aiproforremote.function;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import de.greenrobot.daoexample.Collect;
import de.greenrobot.daoexample.CollectDao;
import de.greenrobot.daoexample.DaoMaster;

/**
 * Reads the favourites (the Collect table of database "db").
 */
public class CollectUtils {

    /**
     * Returns the entries of list whose "fileName" is a favourite. The name after the last '/'
     * is compared with the stored names, ignoring case.
     */
    public static List<Map<String, Object>> getCollectData(Context context, List<Map<String, Object>> list) {
        CollectDao collectDao = new DaoMaster(new DaoMaster.DevOpenHelper(context, "db", null).getWritableDatabase())
                .newSession().getCollectDao();
        Set<String> names = new HashSet<String>();
        for (Collect collect : collectDao.loadAll()) {
            // The names are upper-cased once with Locale.US, so the comparison ignores case the
            // same way in every device locale.
            names.add(collect.getName().toUpperCase(Locale.US));
        }
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> item : list) {
            // Every item must have a "fileName"; a missing one throws NullPointerException.
            String path = item.get("fileName").toString();
            // "/DCIM/a.jpg" is compared as "A.JPG". With no '/', lastIndexOf gives -1 and the
            // whole path is compared.
            if (names.contains(path.substring(path.lastIndexOf('/') + 1).toUpperCase(Locale.US))) {
                result.add(item);
            }
        }
        // The result keeps the order of list.
        return result;
    }
}
