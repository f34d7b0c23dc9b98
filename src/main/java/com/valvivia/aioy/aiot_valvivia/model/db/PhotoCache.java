/*
 * A plain record for one offline photo, mapped to a row by PhotoCacheDBUtil: insert writes the
 * eight text fields and sets id, and searchByWhere rebuilds records from rows.
 */
package com.valvivia.aioy.aiot_valvivia.model.db;

/**
 * 离线拍照记录: one photo kept on the device until it is uploaded (table PhotoCache).
 */
public class PhotoCache {
    /**
     * Stays 0 until PhotoCacheDBUtil.insert sets the row id, and becomes -1 after a failed insert.
     * delete(id) uses this value to remove the row.
     */
    private long id;
    private String deptId;
    private String deptName;
    private String inventDate;
    /**
     * The day as yyyy-MM-dd. Together with userName it is the exact-match filter of searchByWhere,
     * so a value in another format is never found.
     */
    private String inventDateDay;
    private String userName;
    /**
     * Path of the photo file on the device; the table stores only this text, not the image.
     */
    private String photoPath;
    private String photoName;
    private String fenceName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getInventDate() {
        return inventDate;
    }

    public void setInventDate(String inventDate) {
        this.inventDate = inventDate;
    }

    public String getInventDateDay() {
        return inventDateDay;
    }

    public void setInventDateDay(String inventDateDay) {
        this.inventDateDay = inventDateDay;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }
}
