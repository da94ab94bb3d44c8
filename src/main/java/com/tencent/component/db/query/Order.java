package com.tencent.component.db.query;

/**
 * Sort order of EntityManager.findAll. orderBy(column, desc): desc true sorts the column from high to
 * low, false from low to high. Columns added first sort first.
 */
public class Order {

    private final StringBuilder order = new StringBuilder();

    public static Order create() {
        return new Order();
    }

    public Order orderBy(String column, boolean desc) {
        order.append(order.length() == 0 ? " ORDER BY " : ", ").append(column).append(desc ? " DESC" : " ASC");
        return this;
    }

    /**
     * The " ORDER BY ..." clause, or "" when no column was added.
     */
    public String toSql() {
        return order.toString();
    }
}
