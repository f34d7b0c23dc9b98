/*
 * Stores offline photos in one SQLite table through a shared SQLiteOpenHelper. onCreate builds the
 * table from COLUMNS on first open, insert adds a row and writes the new id back into the
 * PhotoCache, searchByWhere reads one user's rows for a day, and delete removes a row by id.
 * COLUMNS drives both table creation and insert, so its order must match the value array in
 * insert.
 */
package com.valvivia.aioy.aiot_valvivia.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线照片数据库: the PhotoCache table in a local SQLite database.
 */
public class PhotoCacheDBUtil extends SQLiteOpenHelper {
    private static final String TABLE = "PhotoCache";
    /**
     * Changing this list affects new databases only: an existing one keeps its schema, because the
     * version stays 1 and onCreate does not run again.
     */
    private static final String[] COLUMNS = {"deptId", "deptName", "inventDate", "inventDateDay", "userName",
            "photoPath", "photoName", "fenceName"};
    private static PhotoCacheDBUtil instance;
    private final Context app;

    private PhotoCacheDBUtil(Context app) {
        super(app, "photo_cache.db", null, 1);
        this.app = app;
    }

    /** One helper per application. */
    public static synchronized PhotoCacheDBUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new helper is built only when none exists or a different application context arrives.
        // Holding the application context keeps the singleton from holding an activity.
        if (instance == null || instance.app != app) {
            instance = new PhotoCacheDBUtil(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds CREATE TABLE PhotoCache (id INTEGER PRIMARY KEY AUTOINCREMENT, deptId TEXT, ...,
        // fenceName TEXT): join puts " TEXT, " between names, and the last name gets " TEXT)".
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + String.join(" TEXT, ", COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 新增一条记录 (always a new row); the new id is set on the photo and returned. */
    public long insert(PhotoCache photo) {
        String[] values = {photo.getDeptId(), photo.getDeptName(), photo.getInventDate(), photo.getInventDateDay(),
                photo.getUserName(), photo.getPhotoPath(), photo.getPhotoName(), photo.getFenceName()};
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            row.put(COLUMNS[i], values[i]);
        }
        // SQLiteDatabase.insert returns the new row id, or -1 on error, and that value is both
        // stored in the photo and returned.
        photo.setId(getWritableDatabase().insert(TABLE, null, row));
        return photo.getId();
    }

    public void delete(long id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    /** 某用户某天 (yyyy-MM-dd) 的离线照片, oldest first. */
    public List<PhotoCache> searchByWhere(String userName, String inventDateDay) {
        List<PhotoCache> list = new ArrayList<>();
        // Ordering by id gives insertion order, since AUTOINCREMENT ids only grow. No match yields
        // an empty list.
        try (Cursor c = getReadableDatabase().query(TABLE, null, "userName = ? AND inventDateDay = ?",
                new String[]{userName, inventDateDay}, null, null, "id")) {
            while (c.moveToNext()) {
                PhotoCache photo = new PhotoCache();
                photo.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                photo.setDeptId(c.getString(c.getColumnIndexOrThrow("deptId")));
                photo.setDeptName(c.getString(c.getColumnIndexOrThrow("deptName")));
                photo.setInventDate(c.getString(c.getColumnIndexOrThrow("inventDate")));
                photo.setInventDateDay(c.getString(c.getColumnIndexOrThrow("inventDateDay")));
                photo.setUserName(c.getString(c.getColumnIndexOrThrow("userName")));
                photo.setPhotoPath(c.getString(c.getColumnIndexOrThrow("photoPath")));
                photo.setPhotoName(c.getString(c.getColumnIndexOrThrow("photoName")));
                photo.setFenceName(c.getString(c.getColumnIndexOrThrow("fenceName")));
                list.add(photo);
            }
        }
        return list;
    }
}
