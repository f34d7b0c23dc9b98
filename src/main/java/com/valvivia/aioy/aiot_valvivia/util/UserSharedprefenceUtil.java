/*
 * Keeps the signed-in user's session and profile values in a private SharedPreferences file and
 * caches them in the fields of one shared instance. GetInstance builds that instance once from the
 * application context and loads every key into its field, so each getter afterwards only reads
 * memory. Each setter first writes its key with a blocking commit, then updates the field, which
 * keeps the file and the cache in step. Writes that bypass the setters, through editorPutString or
 * clear, change the file only, and the cached fields keep their old values until a new process
 * loads them again.
 */
package com.valvivia.aioy.aiot_valvivia.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

public class UserSharedprefenceUtil {
    /**
     * Every String and boolean field here caches one preference key of the same name, except
     * isRemember, which is stored under the key remember.
     */
    private String nickName;
    private ContextWrapper mWrapper = null;
    private SharedPreferences mPreferences = null;
    private static UserSharedprefenceUtil instance = null;
    private String userId;
    private String token;
    private String companyId;
    private String deptId;
    private String deptListJson;
    private String companyListJson;
    private String permissionsJson;
    private boolean isLogin;
    private String userName;
    private String pwd;
    private String companyName;
    private String deptName;
    private boolean isRemember;
    private String phoneNumber;
    private String tkhkUserName;
    private String tkhkPassWord;


    /**
     * Opens the file without loading any field, so an object built directly here returns null or
     * false from every getter until its setters run; only GetInstance does the loading.
     */
    public UserSharedprefenceUtil(Context context) {

        mWrapper = new ContextWrapper(context);
        mPreferences = mWrapper.getSharedPreferences("User_Perference", Context.MODE_PRIVATE);

    }

    /**
     * Lazy singleton: the first call decides the Context, and the application context is used so
     * the instance does not hold an Activity. Later calls ignore their argument. Missing keys load
     * as an empty string or false.
     */
    public static UserSharedprefenceUtil GetInstance(Context context) {

        if (instance == null) {
            instance = new UserSharedprefenceUtil(context.getApplicationContext());
            instance.isRemember = instance.mPreferences.getBoolean("remember", false);
            instance.isLogin = instance.mPreferences.getBoolean("isLogin", false);
            instance.companyId = instance.mPreferences.getString("companyId", "");
            instance.companyName = instance.mPreferences.getString("companyName", "");
            instance.deptId = instance.mPreferences.getString("deptId", "");
            instance.deptName = instance.mPreferences.getString("deptName", "");
            instance.userName = instance.mPreferences.getString("userName", "");
            instance.phoneNumber = instance.mPreferences.getString("phoneNumber", "");
            instance.pwd = instance.mPreferences.getString("pwd", "");
            instance.nickName = instance.mPreferences.getString("nickName", "");
            instance.userId = instance.mPreferences.getString("userId", "");
            instance.token = instance.mPreferences.getString("token", "");
            instance.deptListJson = instance.mPreferences.getString("deptListJson", "");
            instance.companyListJson = instance.mPreferences.getString("companyListJson", "");
            instance.permissionsJson = instance.mPreferences.getString("permissionsJson", "");
            instance.tkhkUserName = instance.mPreferences.getString("tkhkUserName", "");
            instance.tkhkPassWord = instance.mPreferences.getString("tkhkPassWord", "");
        }

        return instance;
    }

    /**
     * Writes any key synchronously through commit, which blocks until the file is written; a null
     * value removes the key, so it loads as an empty string next time. No cached field is updated
     * here.
     */
    public void editorPutString(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Removes every stored key, but the fields of this instance are left as they are, so getters
     * such as isLogin still return the values held before the clear.
     */
    public void clear() {
        mPreferences.edit().clear().commit();
    }

    public boolean isLogin() {
        return isLogin;
    }

    public String getPermissionsJson() {
        return permissionsJson;
    }

    /**
     * The permissions are kept as one JSON text; nothing in this class parses it.
     */
    public void setPermissionsJson(String permissionsJson) {
        editorPutString("permissionsJson", permissionsJson);
        this.permissionsJson = permissionsJson;
    }

    /**
     * A boolean cannot go through editorPutString, so the login flag gets its own editor and
     * commit before the cache is updated.
     */
    public void setLogin(boolean login) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("isLogin", login);
        editor.commit();
        isLogin = login;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        editorPutString("companyId", companyId);
        this.companyId = companyId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        editorPutString("deptName", deptName);
        this.deptName = deptName;
    }

    public String getTkhkUserName() {
        return tkhkUserName;
    }

    public void setTkhkUserName(String tkhkUserName) {
        editorPutString("tkhkUserName", tkhkUserName);
        this.tkhkUserName = tkhkUserName;
    }

    public String getTkhkPassWord() {
        return tkhkPassWord;
    }

    public void setTkhkPassWord(String tkhkPassWord) {
        editorPutString("tkhkPassWord", tkhkPassWord);
        this.tkhkPassWord = tkhkPassWord;
    }

    public boolean isRemember() {
        return isRemember;
    }

    /**
     * Persists under the key remember, the same key GetInstance reads into isRemember.
     */
    public void setRemember(boolean remember) {
        SharedPreferences.Editor editor = mPreferences.edit();

        editor.putBoolean("remember", remember);
        editor.commit();
        isRemember = remember;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        editorPutString("phoneNumber", phoneNumber);
        this.phoneNumber = phoneNumber;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        editorPutString("deptId", deptId);
        this.deptId = deptId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        editorPutString("pwd", pwd);
        this.pwd = pwd;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        editorPutString("userName", userName);
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        editorPutString("nickName", nickName);
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        editorPutString("userId", userId);
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        editorPutString("token", token);
        this.token = token;
    }

    public String getDeptListJson() {
        return deptListJson;
    }

    public void setDeptListJson(String deptListJson) {
        editorPutString("deptListJson", deptListJson);
        this.deptListJson = deptListJson;
    }

    public String getCompanyListJson() {
        return companyListJson;
    }

    public void setCompanyListJson(String companyListJson) {
        editorPutString("companyListJson", companyListJson);
        this.companyListJson = companyListJson;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        editorPutString("companyName", companyName);
        this.companyName = companyName;
    }
}
