package com.tencent.component.db.sql;

/**
 * Parameters of EntityManager.query: the rows where matches (null: all), at most limit of them
 * (0: no limit).
 */
public class Selector {

    private WhereBuilder where;
    private int limit;

    public static Selector create() {
        return new Selector();
    }

    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public WhereBuilder getWhere() {
        return where;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public int getLimit() {
        return limit;
    }
}
