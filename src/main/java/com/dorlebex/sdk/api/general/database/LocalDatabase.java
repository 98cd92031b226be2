/*
 * Keeps one row in a key-value table of the dorlebex.db SQLite database: the init data, stored as
 * JSON text under the key init_data. init must run before getInstance, which returns null until
 * then. Each init replaces the instance and builds it on the application context. saveInitData
 * overwrites the row, and getInitData parses it back, so a saved value that is not valid JSON
 * makes getInitData throw JSONException.
 */
package com.dorlebex.sdk.api.general.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cleveradssolutions.adapters.dorlebex.SdkLog;
import com.dorlebex.sdk.api.general.utils.InitResponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's SQLite database; keeps the init data of the last successful validation.
 */
public class LocalDatabase extends SQLiteOpenHelper {

    private static final String TAG = "LocalDatabase";
    private static final String KEY_INIT_DATA = "init_data";
    @SuppressLint("StaticFieldLeak")
    private static LocalDatabase instance;

    private LocalDatabase(Context context) {
        super(context, "dorlebex.db", null, 1);
    }

    /**
     * Opens the database of the given context; getInstance returns it from then on.
     */
    public static synchronized void init(Context context) {
        instance = new LocalDatabase(context.getApplicationContext());
    }

    /**
     * @return the database that init opened.
     */
    public static synchronized LocalDatabase getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key is the primary key, so saving init_data a second time conflicts with the existing
        // row and CONFLICT_REPLACE replaces it instead of adding another.
        db.execSQL("CREATE TABLE data (key TEXT PRIMARY KEY, value TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * @return the saved init data, or null when none is saved.
     */
    public InitResponseData getInitData() throws JSONException {
        try (Cursor cursor = getReadableDatabase().query("data", new String[]{"value"}, "key = ?",
                new String[]{KEY_INIT_DATA}, null, null, null)) {
            // With no row the result is null. A row whose value is not a JSON object, or lacks
            // styleVersion or serverUrl, throws JSONException to the caller.
            return cursor.moveToFirst() ? InitResponseData.fromJson(new JSONObject(cursor.getString(0))) : null;
        }
    }

    public void saveInitData(InitResponseData initData) {
        try {
            ContentValues values = new ContentValues();
            values.put("key", KEY_INIT_DATA);
            values.put("value", initData.toJson().toString());
            getWritableDatabase().insertWithOnConflict("data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (JSONException ex) {
            SdkLog.e(TAG, "Error when trying to save init data: " + ex.getMessage());
        }
    }
}
