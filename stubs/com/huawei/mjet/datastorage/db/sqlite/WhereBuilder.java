/*
 * Stand-in for the mjet framework's WhereBuilder: builds a SQL WHERE clause from
 * (column, operator, value) terms joined by AND; the values stay out of the SQL text and are
 * bound as parameters ("= null" becomes IS NULL, "!=" / "<>" null becomes IS NOT NULL).
 */
package com.huawei.mjet.datastorage.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class WhereBuilder {

    private static final List<String> OPERATORS = Arrays.asList(
            "=", "==", "!=", "<>", "<", "<=", ">", ">=", "like", "not like");

    private final StringBuilder clause = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    /** An empty builder. */
    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        String operator = op == null ? "=" : op.trim().toLowerCase();
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        if (clause.length() > 0) {
            clause.append(" AND ");
        }
        clause.append(quote(column));
        if (value == null) {
            boolean negated = operator.equals("!=") || operator.equals("<>") || operator.startsWith("not");
            clause.append(negated ? " IS NOT NULL" : " IS NULL");
        } else {
            clause.append(' ').append(operator.toUpperCase()).append(" ?");
            args.add(toSqlValue(value));
        }
        return this;
    }

    public boolean isEmpty() {
        return clause.length() == 0;
    }

    /** The clause text with ? placeholders (without the WHERE keyword). */
    public String getClause() {
        return clause.toString();
    }

    public List<Object> getArgs() {
        return Collections.unmodifiableList(args);
    }

    /** Quotes a column name for SQL. */
    public static String quote(String column) {
        if (column == null || column.length() == 0 || column.indexOf('"') >= 0) {
            throw new IllegalArgumentException("bad column name: " + column);
        }
        return '"' + column + '"';
    }

    /** The value as SQLite stores it: booleans as 1/0, dates as milliseconds. */
    public static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        return value;
    }
}
