/*
 * Stand-in for the mjet framework's MPDbManager: a small annotation ORM over android SQLite. Each
 * entity class is a table (@Table name, else the class name with '_' for '.'); its non-static,
 * non-transient fields of simple types (text, numbers, booleans, dates, bytes) are the columns,
 * and a field named "id" or "_id" is the primary key (numeric ones are auto-increment). Tables
 * are created, and missing columns added, when a class is first used. Values always travel as
 * bound parameters.
 */
package com.huawei.mjet.datastorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.mjet.datastorage.db.DaoConfig;
import com.huawei.mjet.datastorage.db.annotation.Table;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.Selector;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.mjet.datastorage.db.upgrade.AbsDbUpgrade;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MPDbManager {

    private static final String LOG_TAG = "MPDbManager";
    private static final Map<String, MPDbManager> MANAGERS = new HashMap<String, MPDbManager>();

    private final SQLiteDatabase database;
    private final DaoConfig daoConfig;
    private boolean allowTransaction;
    private boolean debug;
    private final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();
    private final Set<String> checkedTables = new HashSet<String>();

    private MPDbManager(DaoConfig daoConfig) {
        this.daoConfig = daoConfig;
        File dir = new File(daoConfig.getDbDir());
        dir.mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(new File(dir, daoConfig.getDbName()), null);
    }

    /** Opens (once per file) the database dbDir/dbName, upgrading it when version is newer. */
    public static synchronized MPDbManager create(Context context, String dbDir, String dbName,
            int version, AbsDbUpgrade upgrade) {
        String path = new File(dbDir, dbName).getAbsolutePath();
        MPDbManager manager = MANAGERS.get(path);
        if (manager == null || !manager.database.isOpen()) {
            manager = new MPDbManager(new DaoConfig(context, dbDir, dbName, version));
            MANAGERS.put(path, manager);
        }
        int old = manager.database.getVersion();
        if (old == 0) {
            manager.database.setVersion(version);
        } else if (old < version) {
            if (upgrade != null) {
                upgrade.onUpgrade(manager, old, version, manager.daoConfig);
            } else {
                manager.database.setVersion(version);
            }
        }
        return manager;
    }

    public void configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    public void configDebug(boolean debug) {
        this.debug = debug;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public DaoConfig getDaoConfig() {
        return daoConfig;
    }

    // ------------------------------------------------------------------ writes

    /** Inserts the entity, or replaces the row with its id when the id is set. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        try {
            if (table.id != null && !table.isIdUnset(entity)) {
                log("REPLACE INTO " + table.name);
                database.replaceOrThrow(table.quotedName(), null, table.values(entity, true));
            } else {
                insert(table, entity);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity; a numeric id is generated and set on the entity. */
    public synchronized void saveBindingId(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        try {
            insert(table, entity);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveBindingIdAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            for (Object entity : entities) {
                insert(table(entity.getClass()), entity);
            }
            success();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    /** Writes the named columns (all when none are named) of each entity to its row, by id. */
    public synchronized void updateAll(List<?> entities, String... columns) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            for (Object entity : entities) {
                TableInfo table = table(entity.getClass());
                if (table.id == null) {
                    throw new DbException("no id column in " + table.name);
                }
                ContentValues all = table.values(entity, false);
                ContentValues values = new ContentValues();
                if (columns == null || columns.length == 0) {
                    values = all;
                } else {
                    for (String column : columns) {
                        Field f = table.column(column);
                        if (f == null) {
                            throw new DbException("no column " + column + " in " + table.name);
                        }
                        putValue(values, f.getName(), read(f, entity));
                    }
                }
                log("UPDATE " + table.name);
                database.update(table.quotedName(), values,
                        WhereBuilder.quote(table.id.getName()) + " = ?",
                        new String[] {String.valueOf(read(table.id, entity))});
            }
            success();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo table = table(entityType);
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(table.quotedName());
        Object[] args = new Object[0];
        if (whereBuilder != null && !whereBuilder.isEmpty()) {
            sql.append(" WHERE ").append(whereBuilder.getClause());
            args = whereBuilder.getArgs().toArray();
        }
        exec(sql.toString(), args);
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    // ------------------------------------------------------------------ reads

    public synchronized <T> T findFirst(Class<T> entityType) throws DbException {
        List<T> list = findAll(Selector.from(entityType).limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    /** The first row whose columns equal the entity's set (non-null) values. */
    public synchronized Object findFirst(Object example) throws DbException {
        TableInfo table = table(example.getClass());
        WhereBuilder where = WhereBuilder.b();
        for (Field f : table.columns.values()) {
            if (f == table.id && table.isIdUnset(example)) {
                continue;
            }
            Object value = read(f, example);
            if (value != null) {
                where.and(f.getName(), "=", value);
            }
        }
        List<?> list = findAll(Selector.from(example.getClass()).where(where).limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        TableInfo table = table(selector.getEntityType());
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table.quotedName());
        String[] args = whereArgs(sql, selector.getWhereBuilder());
        sql.append(selector.getOrderAndLimit());
        log(sql.toString());
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql.toString(), args);
            while (cursor.moveToNext()) {
                result.add((T) table.entityOf(cursor));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public synchronized long count(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo table = table(entityType);
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ").append(table.quotedName());
        String[] args = whereArgs(sql, whereBuilder);
        log(sql.toString());
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql.toString(), args);
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    private static String[] whereArgs(StringBuilder sql, WhereBuilder where) {
        if (where == null || where.isEmpty()) {
            return new String[0];
        }
        sql.append(" WHERE ").append(where.getClause());
        List<Object> args = where.getArgs();
        String[] text = new String[args.size()];
        for (int i = 0; i < text.length; i++) {
            text[i] = String.valueOf(args.get(i));
        }
        return text;
    }

    private void insert(TableInfo table, Object entity) {
        boolean generated = table.id != null && table.autoIncrement && table.isIdUnset(entity);
        ContentValues values = table.values(entity, !generated);
        log("INSERT INTO " + table.name);
        long rowId = database.insertOrThrow(table.quotedName(), null, values);
        if (generated) {
            table.setId(entity, rowId);
        }
    }

    private void exec(String sql, Object[] args) throws DbException {
        log(sql);
        try {
            database.execSQL(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void begin() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void success() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void end() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private void log(String sql) {
        if (debug) {
            LogTools.d(LOG_TAG, sql);
        }
    }

    private TableInfo table(Class<?> type) throws DbException {
        if (type == null) {
            throw new DbException("no entity class");
        }
        TableInfo table = tables.get(type);
        if (table == null) {
            table = new TableInfo(type);
            tables.put(type, table);
        }
        if (checkedTables.add(table.name)) {
            try {
                table.createOrExtend(database);
            } catch (RuntimeException e) {
                checkedTables.remove(table.name);
                throw new DbException(e);
            }
        }
        return table;
    }

    private static Object read(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void putValue(ContentValues values, String column, Object value) {
        Object v = WhereBuilder.toSqlValue(value);
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
            values.put(column, ((Number) v).longValue());
        } else if (v instanceof Float || v instanceof Double) {
            values.put(column, ((Number) v).doubleValue());
        } else if (v instanceof byte[]) {
            values.put(column, (byte[]) v);
        } else {
            values.put(column, v.toString());
        }
    }

    /** The table of one entity class. */
    private static final class TableInfo {
        final Class<?> type;
        final String name;
        final Map<String, Field> columns = new LinkedHashMap<String, Field>();
        Field id;
        boolean autoIncrement;

        TableInfo(Class<?> type) throws DbException {
            this.type = type;
            Table annotation = type.getAnnotation(Table.class);
            this.name = annotation != null && annotation.name().length() > 0
                    ? annotation.name() : type.getName().replace('.', '_').replace('$', '_');
            Set<String> seen = new HashSet<String>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || sqlType(f.getType()) == null
                            || !seen.add(f.getName().toLowerCase(Locale.US))) {
                        continue;
                    }
                    f.setAccessible(true);
                    columns.put(f.getName(), f);
                    if (id == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                        id = f;
                    }
                }
            }
            if (columns.isEmpty()) {
                throw new DbException("no columns in " + type.getName());
            }
            if (id != null) {
                Class<?> t = id.getType();
                autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
            }
        }

        String quotedName() {
            return WhereBuilder.quote(name);
        }

        Field column(String column) {
            for (Field f : columns.values()) {
                if (f.getName().equalsIgnoreCase(column)) {
                    return f;
                }
            }
            return null;
        }

        void createOrExtend(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quotedName())
                    .append(" (");
            boolean first = true;
            for (Field f : columns.values()) {
                sql.append(first ? "" : ", ").append(WhereBuilder.quote(f.getName())).append(' ')
                        .append(sqlType(f.getType()));
                if (f == id) {
                    sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
                first = false;
            }
            db.execSQL(sql.append(')').toString());
            Set<String> existing = new HashSet<String>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + quotedName() + ")", null);
            try {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase(Locale.US));
                }
            } finally {
                cursor.close();
            }
            for (Field f : columns.values()) {
                if (!existing.contains(f.getName().toLowerCase(Locale.US))) {
                    db.execSQL("ALTER TABLE " + quotedName() + " ADD COLUMN "
                            + WhereBuilder.quote(f.getName()) + ' ' + sqlType(f.getType()));
                }
            }
        }

        boolean isIdUnset(Object entity) {
            Object value = read(id, entity);
            return value == null || (autoIncrement && ((Number) value).longValue() == 0);
        }

        void setId(Object entity, long rowId) {
            try {
                Class<?> t = id.getType();
                if (t == int.class || t == Integer.class) {
                    id.set(entity, (int) rowId);
                } else {
                    id.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        ContentValues values(Object entity, boolean withId) {
            ContentValues values = new ContentValues();
            for (Field f : columns.values()) {
                if (f == id && !withId) {
                    continue;
                }
                putValue(values, f.getName(), read(f, entity));
            }
            return values;
        }

        Object entityOf(Cursor cursor) {
            Object entity;
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                entity = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + type.getName(), e);
            }
            for (Field f : columns.values()) {
                int index = cursor.getColumnIndex(f.getName());
                if (index < 0) {
                    continue;
                }
                try {
                    Class<?> t = f.getType();
                    if (cursor.isNull(index)) {
                        if (!t.isPrimitive()) {
                            f.set(entity, null);
                        }
                    } else if (t == String.class) {
                        f.set(entity, cursor.getString(index));
                    } else if (t == int.class || t == Integer.class) {
                        f.set(entity, cursor.getInt(index));
                    } else if (t == long.class || t == Long.class) {
                        f.set(entity, cursor.getLong(index));
                    } else if (t == short.class || t == Short.class) {
                        f.set(entity, cursor.getShort(index));
                    } else if (t == byte.class || t == Byte.class) {
                        f.set(entity, (byte) cursor.getInt(index));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(entity, cursor.getInt(index) != 0);
                    } else if (t == float.class || t == Float.class) {
                        f.set(entity, cursor.getFloat(index));
                    } else if (t == double.class || t == Double.class) {
                        f.set(entity, cursor.getDouble(index));
                    } else if (t == char.class || t == Character.class) {
                        String s = cursor.getString(index);
                        if (s.length() > 0) {
                            f.set(entity, s.charAt(0));
                        }
                    } else if (t == Date.class) {
                        f.set(entity, new Date(cursor.getLong(index)));
                    } else if (t == byte[].class) {
                        f.set(entity, cursor.getBlob(index));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return entity;
        }

        static String sqlType(Class<?> t) {
            if (t == String.class || t == char.class || t == Character.class) {
                return "TEXT";
            }
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                    || t == boolean.class || t == Boolean.class || t == Date.class) {
                return "INTEGER";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            if (t == byte[].class) {
                return "BLOB";
            }
            return null;
        }
    }
}
