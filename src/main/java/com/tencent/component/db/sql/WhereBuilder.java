package com.tencent.component.db.sql;

import java.util.ArrayList;

/**
 * Builds a where clause whose values are passed as parameters: and("key", "=", v) gives "key = ?".
 * Terms are joined in the order they are added.
 */
public class WhereBuilder {

    private final StringBuilder where = new StringBuilder();
    private final ArrayList<String> args = new ArrayList<String>();

    public static WhereBuilder create() {
        return new WhereBuilder();
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append("OR", column, op, value);
    }

    private WhereBuilder append(String conj, String column, String op, Object value) {
        if (where.length() > 0) {
            where.append(' ').append(conj).append(' ');
        }
        where.append(column).append(' ').append(op).append(" ?");
        args.add(String.valueOf(value));
        return this;
    }

    /**
     * The clause without "WHERE", or null when no term was added.
     */
    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getArgs() {
        return args.isEmpty() ? null : args.toArray(new String[args.size()]);
    }
}
