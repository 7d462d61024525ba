/*
 * Starts the splash flow as soon as the process creates this provider, which Android does before
 * the application's onCreate. The provider serves no data, so every query and change method
 * returns null or zero.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 进程启动时由系统创建，自动开始闪屏流程
 */
public class SDKInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        SDKInitController.startSplash(getContext());
        // Returning true tells the system that the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
