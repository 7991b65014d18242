/*
 * Maps StorageRecord objects to rows of the H5_WEB_STORAGE table through greenDAO, using three
 * nullable text columns: namespace, key and value. The entity has no primary key, so the key type
 * is Void and the key methods return null. bindValues writes a record into a statement, and the
 * two readEntity methods build or refill a record from a cursor row.
 */
package com.valdevia.database.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.StorageRecord;

public class StorageDao extends AbstractDao<StorageRecord, Void> {

    public static final String TABLENAME = "H5_WEB_STORAGE";

    /**
     * Properties of entity StorageRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the cursor offsets used in readEntity; the matching indices in
         * bindValues are one higher because SQLite binding is 1-based.
         */
        public final static Property namespace = new Property(0, String.class, "namespace", false, "NAMESPACE");
        public final static Property key = new Property(1, String.class, "key", false, "KEY");
        public final static Property value = new Property(2, String.class, "value", false, "VALUE");

        private Properties() {
        }
    }


    public StorageDao(DaoConfig config) {
        super(config);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, StorageRecord entity) {
        // Clearing first leaves a null field bound as SQL NULL instead of the value from the
        // statement's previous use.
        stmt.clearBindings();
 
        String namespace = entity.namespace;
        if (namespace != null) {
            stmt.bindString(1, namespace);
        }
 
        String key = entity.key;
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String value = entity.value;
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public StorageRecord readEntity(Cursor cursor, int offset) {
        StorageRecord entity = new StorageRecord();
        // offset is where this entity's columns begin in the row, so with offset 3 the namespace
        // is read from column 3; a NULL column leaves the field as the new StorageRecord holds it.
        if (!cursor.isNull(offset + 0)) {
            entity.namespace = cursor.getString(offset + 0);
        }
        if (!cursor.isNull(offset + 1)) {
            entity.key = cursor.getString(offset + 1);
        }
        if (!cursor.isNull(offset + 2)) {
            entity.value = cursor.getString(offset + 2);
        }
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StorageRecord entity, int offset) {
        // Unlike the other readEntity, NULL columns here overwrite the field with null, so a
        // reused record keeps no stale value.
        entity.namespace = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.key = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.value = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }
     
    /** @inheritdoc */
    @Override
    public Void updateKeyAfterInsert(StorageRecord entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
     
    /** @inheritdoc */
    @Override
    public Void getKey(StorageRecord entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }
    
}
