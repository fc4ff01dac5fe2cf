/*
 * Keeps the play history in a local SQLite table keyed by movie id and syncs it with the server.
 * The database helper is created on first use and shared by every call afterwards. saveRecord
 * writes on the calling thread, loadRecords runs its query on the ThreadPools executor, and
 * syncRecords does its server call and table replacement inside HttpHelper.request. The sync
 * replaces the table in one transaction, so a failure partway through leaves the old history in
 * place.
 */
package com.galvivo.db.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvivo.db.VideoRecord;
import com.galvivo.net.HttpHelper;
import com.galvivo.net.OnHttpListener;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

/**
 * Play history in SQLite on the device, one row per drama.
 */
public class VideoRecordService {

    public interface OnLoadListener {
        void onLoaded(List<VideoRecord> records);
    }

    private static SQLiteOpenHelper helper;

    /**
     * synchronized so that first calls made at the same time from the UI thread and pool threads
     * create only one helper.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(GlobalApp.getContext(), "video_record.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // movie_id as PRIMARY KEY is what makes CONFLICT_REPLACE in save overwrite a
                    // drama's earlier row.
                    db.execSQL("CREATE TABLE video_record (movie_id TEXT PRIMARY KEY, name TEXT, cover_url TEXT, drama_json TEXT, play_time INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /**
     * Stores the record, replacing the drama's earlier one.
     */
    public static void saveRecord(VideoRecord record) {
        // Runs on the calling thread; no transaction is opened for a single row.
        save(db(), Arrays.asList(record));
    }

    private static void save(SQLiteDatabase db, List<VideoRecord> records) {
        for (VideoRecord record : records) {
            ContentValues values = new ContentValues();
            values.put("movie_id", record.getMovieId());
            values.put("name", record.getName());
            values.put("cover_url", record.getCoverUrl());
            values.put("drama_json", record.getDramaJson());
            values.put("play_time", record.getPlayTime());
            // CONFLICT_REPLACE removes the row with the same movie_id and inserts this one, so
            // watching a drama again updates play_time and moves it to the top of the history.
            db.insertWithOnConflict("video_record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    private static List<VideoRecord> query(int offset, int limit) {
        List<VideoRecord> records = new ArrayList<>();
        // LIMIT and OFFSET are bound as strings; offset 20 with limit 20 returns the 21st to 40th
        // newest records.
        try (Cursor cursor = db().rawQuery("SELECT movie_id, name, cover_url, drama_json, play_time FROM video_record ORDER BY play_time DESC LIMIT ? OFFSET ?",
                new String[]{String.valueOf(limit), String.valueOf(offset)})) {
            while (cursor.moveToNext()) {
                records.add(new VideoRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getLong(4)));
            }
        }
        return records;
    }

    /**
     * Newest first; the listener is called off the UI thread.
     */
    public static void loadRecords(int offset, int limit, OnLoadListener listener) {
        // Because the listener runs on a pool thread, any UI update it makes has to be posted to
        // the main thread.
        ThreadPools.getInstance().execute(() -> listener.onLoaded(query(offset, limit)));
    }

    /**
     * Sends all local records to the server, which merges them with the user's history there, and
     * stores the merged list it returns in place of the local one.
     */
    public static void syncRecords(String username, OnHttpListener listener) {
        HttpHelper.request(() -> {
            // query(0, Integer.MAX_VALUE) reads every local row, newest first, and sends them as a
            // JSON array.
            String merged = AppServer.get().syncHistory(username, GsonHelper.getInstance().toJson(query(0, Integer.MAX_VALUE)));
            List<VideoRecord> records = GsonHelper.getInstance().fromJson(merged, new TypeToken<List<VideoRecord>>() { }.getType());
            SQLiteDatabase db = db();
            // The delete and the re-insert share one transaction: if save throws, endTransaction
            // runs without setTransactionSuccessful and rolls back, so the old rows stay.
            db.beginTransaction();
            try {
                db.delete("video_record", null, null);
                save(db, records);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return records;
        }, listener);
    }
}
