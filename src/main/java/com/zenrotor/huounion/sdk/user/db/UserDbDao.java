/*
 * Keeps a local table of past accounts, with member id, username, password, ch and update time in
 * seconds, through UserDbHelper. Each query opens the database itself and closes it afterwards;
 * exceptions are printed and give a partial list or null. saveUser acts as an upsert: it finds an
 * existing row by username and then by member id, updates that row by _id or inserts a new one,
 * and returns the row read back by member id.
 */
package com.zenrotor.huounion.sdk.user.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.domain.pojo.UserDb;
import com.zenrotor.huounion.sdk.util.LogUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 用户名表数据库相关操作
 */
public class UserDbDao {
    private final UserDbHelper dbHelper;

    /**
     * Built on the first getInstance call, so AppContextHelper must supply a context by then,
     * because the constructor passes that context to UserDbHelper.
     */
    public static class UserDbDaoHolder {
        private static UserDbDao instance = new UserDbDao();
    }

    public static UserDbDao getInstance() {
        return UserDbDaoHolder.instance;
    }

    private UserDbDao() {
        dbHelper = new UserDbHelper(AppContextHelper.getContext(), null, 1);
    }

    /**
     * 遍历数据表，获取所有的历史账号，结果按照更新时间倒序排列
     *
     * @return 返回List
     */
    public List<UserDb> getAllUsers() {
        // Rows come newest first by updateTime. If a read throws, the rows collected so far are
        // returned, and a failed open gives an empty list.
        List<UserDb> userDbs = new LinkedList<>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                Cursor cursor = db.query(UserDbHelper.TABLE_NAME, null, null, null, null, null, "updateTime desc");
                while (cursor.moveToNext()) {
                    String sdk_mem_id = cursor.getString(cursor.getColumnIndex("sdk_mem_id"));
                    String h_username = cursor.getString(cursor.getColumnIndex("h_username"));
                    String h_password = cursor.getString(cursor.getColumnIndex("h_password"));
                    String ch = cursor.getString(cursor.getColumnIndex("ch"));
                    Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
                    UserDb user = new UserDb(sdk_mem_id, h_username, h_password, ch);
                    user.setUpdateTime(updateTime);
                    user.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    userDbs.add(user);

                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userDbs;
    }

    /**
     * Which user counts as latest depends on UserDb's natural ordering: the list is re-sorted with
     * Collections.sort, replacing the query's newest-first order, and the last element is taken.
     * Returns null when the table is empty or unreadable.
     */
    public UserDb getLatestUser() {
        List<UserDb> allUsers = getAllUsers();
        LogUtils.e("UserDb", allUsers.size());
        UserDb userDb = null;
        if (allUsers.size() > 0) {
            Collections.sort(allUsers);
            //取排序后的最后一个
            userDb = allUsers.get(allUsers.size() - 1);
        }
        return userDb;
    }

    /**
     * 根据用户名userName查处该用户的其他信息
     *
     * @param userName
     * @return
     */
    public UserDb getUserByUsername(String userName) {
        UserDb userDb = null;
        // Empty or null names return null without opening the database.
        if (TextUtils.isEmpty(userName)) {
            return null;
        }
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                // The limit of 1 reads at most one row, so if several rows share a username, one
                // of them is returned in no set order; null if none matches.
                Cursor cursor = db.query(UserDbHelper.TABLE_NAME, null, "h_username=?", new String[]{userName}, null, null, null, "1");
                while (cursor.moveToNext()) {
                    String sdk_mem_id = cursor.getString(cursor.getColumnIndex("sdk_mem_id"));
                    String h_username = cursor.getString(cursor.getColumnIndex("h_username"));
                    String h_password = cursor.getString(cursor.getColumnIndex("h_password"));
                    String ch = cursor.getString(cursor.getColumnIndex("ch"));
                    Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
                    userDb = new UserDb(sdk_mem_id, h_username, h_password, ch);
                    userDb.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    userDb.setUpdateTime(updateTime);

                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userDb;
    }

    /**
     * 根据sdk_mem_id查询该用户的其他信息
     *
     * @param sdk_mem_id
     * @return
     */
    public UserDb getUserByMemId(String sdk_mem_id) {
        UserDb userDb = null;
        if (TextUtils.isEmpty(sdk_mem_id)) {
            return null;
        }
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                // Same single-row lookup as getUserByUsername, keyed on sdk_mem_id; saveUser uses
                // it to read back what it stored.
                Cursor cursor = db.query(UserDbHelper.TABLE_NAME, null, "sdk_mem_id=?", new String[]{sdk_mem_id}, null, null, null, "1");
                while (cursor.moveToNext()) {
                    String rowMemId = cursor.getString(cursor.getColumnIndex("sdk_mem_id"));
                    String h_username = cursor.getString(cursor.getColumnIndex("h_username"));
                    String h_password = cursor.getString(cursor.getColumnIndex("h_password"));
                    String ch = cursor.getString(cursor.getColumnIndex("ch"));
                    Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
                    userDb = new UserDb(rowMemId, h_username, h_password, ch);
                    userDb.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    userDb.setUpdateTime(updateTime);

                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userDb;
    }

    /**
     * 根据用户名删除这条记录
     *
     * @param userName
     */
    public void deleteUser(String userName) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Removes every row with this username; delete returns the row count, which is logged
            // as success when nonzero.
            int delete = db.delete(UserDbHelper.TABLE_NAME, "h_username=?", new String[]{userName});
            if (delete != 0) {
                LogUtils.i("delete huounion user success username=" + userName);
            } else {
                LogUtils.e("delete huounion user error username=" + userName);
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("delete fail username=" + userName);
        }
    }

    /**
     * Upsert keyed by sdk_mem_id, else by username; returns the stored row read back, or null when
     * sdk_mem_id is empty or the write throws.
     */
    public UserDb saveUser(UserDb user) {
        // An empty member id skips saving entirely and returns null, since the final read-back is
        // keyed on it.
        if (TextUtils.isEmpty(user.getSdk_mem_id())) {
            //sdk_mem_id为空，不进行保存
            return null;
        }
        //先去根据h_username的用户名查询是否存在，尽可能保证用户名唯一性！
        final UserDb userByUsername = getUserByUsername(user.getH_username());
        // A username match marks the user as existing; the update below writes that row by _id.
        if (userByUsername != null) {
            //已存在则带上id，后面走更新
            user.set_id(userByUsername.get_id());
        }
        try {
            // The member id lookup runs second, so its _id overrides a username match. Example:
            // username a at _id 3 and the member id at _id 5 leads to an update of row 5, leaving
            // row 3 in place.
            if (user != null && !TextUtils.isEmpty(user.sdk_mem_id)) {
                //先去根据sdkMemid查询是否存在，尽可能保证用户唯一性！
                final UserDb userByMemId = getUserByMemId(user.sdk_mem_id);
                if (userByMemId != null) {
                    //已存在则带上id，后面走更新
                    user.set_id(userByMemId.get_id());
                }
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("sdk_mem_id", user.sdk_mem_id);
            // A null username or password is left out, so an update keeps the stored value, while
            // ch is always written, even when null.
            if (user.h_username != null) {
                values.put("h_username", user.h_username);
            }
            if (user.h_password != null) {
                values.put("h_password", user.h_password);
            }
            values.put("ch", user.ch);
            // Seconds since the epoch, the unit used for the updateTime ordering.
            values.put("updateTime", System.currentTimeMillis() / 1000);
            long result;
            // The update matches on _id, which the sdk_mem_id lookup, else the username lookup, set.
            if (user._id != null) {
                result = db.update(UserDbHelper.TABLE_NAME, values, "_id=?", new String[]{String.valueOf(user._id)});
            } else {
                result = db.insert(UserDbHelper.TABLE_NAME, null, values);
            }
            // Update yields the number of rows changed and insert the new row id, so both share
            // this one check.
            if (result != 0) {
                LogUtils.i("insert or update user success h_username=" + user.h_username);
            } else {
                LogUtils.e("insert or update user fail h_username=" + user.h_username);
            }
            db.close();
            // Reads the row back by member id, so an inserted row returns with its new _id and the
            // time just written.
            return getUserByMemId(user.sdk_mem_id);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("insert or update user fail h_username=" + user.h_username);
        }
        return null;
    }

}
