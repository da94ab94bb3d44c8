package com.tencent.component.db.sql;

/**
 * Parameters of EntityManager.query: at most limit rows (0: no limit).
 */
public class Selector {

    private int limit;

    public static Selector create() {
        return new Selector();
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public int getLimit() {
        return limit;
    }
}
