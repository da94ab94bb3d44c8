/*
 * Singleton gateway to the STInfo table. Statistics sources save encoded records by type. The
 * report path reads a limited batch of payloads with their row ids, and deletes those ids once the
 * server accepts the batch. The ids returned by getDatas are the ones delete expects, so callers
 * keep them until the request outcome is known.
 */
package com.tencent.tms.picture.model.st;

import android.database.Cursor;

import com.tencent.component.db.EntityManager;
import com.tencent.component.db.sql.Selector;
import com.tencent.component.db.sql.WhereBuilder;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.cache.EntityManagerCache;

import java.util.ArrayList;
import java.util.List;

public class STTableHelper {

    private static volatile STTableHelper instance;
    private EntityManager<STInfo> entityManager;

    /**
     * Lazily creates the one instance under the class lock, so concurrent first calls share a
     * single entity manager.
     */
    public synchronized static STTableHelper getInstance() {
        if (instance == null) {
            instance = new STTableHelper();
        }
        return instance;
    }

    private STTableHelper() {
        // The entity manager comes from the application-wide cache under the name "st".
        entityManager = 
            EntityManagerCache.getInstance(AstApp.getInstance()).entityManager(STInfo.class, "st");
    }
    
    public void save(int type, byte[] data) {
        STInfo info = new STInfo();
        info.type = type;
        info.data = data;
        entityManager.save(info);
    }
    
    /**
     * Null or empty input writes nothing; otherwise every payload becomes one row of the same
     * type, stored with a single saveAll call.
     */
    public void save(byte type, List<byte[]> datas) {
        if (datas == null || datas.size() == 0)
            return;
        ArrayList<STInfo> infos = new ArrayList<STInfo>(datas.size());
        for (byte[] d : datas) {
            STInfo info = new STInfo();
            info.type = type;
            info.data = d;
            infos.add(info);
        }
        entityManager.saveAll(infos);
    }
    
    /**
     * Reads at most size rows of the given type. Returns null if the query throws, and empty
     * lists when there are no rows.
     */
    public DataWrapper getDatas(byte type, int size) {
        DataWrapper wrap = new DataWrapper();
        wrap.dataList = new ArrayList<byte[]>();
        wrap.idList = new ArrayList<Long>();
        Cursor c = null;
        try {
            Selector param = Selector.create();
            // Filters on the type column and caps the row count at size.
            param.where(WhereBuilder.create().and("type", "=", type));
            param.limit(size);
            c = entityManager.query(param);
            if (c != null && c.moveToFirst()) {
                do {
                    // Column indexes are looked up by name on each row, and the id and blob are
                    // appended together, so idList.get(i) is always the row id of dataList.get(i).
                    long id = c.getLong(c.getColumnIndex(STInfo.KEY_ID));
                    wrap.idList.add(id);
                    byte[] blob = c.getBlob(c.getColumnIndex(STInfo.KEY_DATA));
                    wrap.dataList.add(blob);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return wrap;
    }
    
    /**
     * Returns false without touching the table when there is nothing to delete.
     */
    public boolean delete(List<Long> idList) {
        if (idList == null || idList.size() == 0) {
            return false;
        }
        WhereBuilder f = WhereBuilder.create();
        for (Long id : idList) {
            // Builds one OR filter from all ids, e.g. [3, 7] becomes _id = 3 OR _id = 7, so a
            // single delete call removes the whole batch.
            f.or(STInfo.KEY_ID, "=", id);
        }
        entityManager.delete(f);
        return true;
    }

    /**
     * Index-aligned payloads and row ids from one getDatas call.
     */
    public static class DataWrapper {
        public List<byte[]> dataList;
        public List<Long> idList;
    }
    
}
