// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.db.entity.MovieMessageEntity (vendor SDK, not served; the
// tree holds part of the SDK): one stored movie result (movie_name, status, result_json, update_time).
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;
import android.database.Cursor;

public class MovieMessageEntity {
    private String movieName;

    private long status;

    private String resultJson;

    private long updateTime;

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(MovieMessageManager.COLUMN_MOVIE_NAME, movieName);
        values.put(MovieMessageManager.COLUMN_STATUS, status);
        values.put(MovieMessageManager.COLUMN_RESULT_JSON, resultJson);
        values.put(MovieMessageManager.COLUMN_UPDATE_TIME, updateTime);
        return values;
    }

    static MovieMessageEntity fromCursor(Cursor cursor) {
        MovieMessageEntity entity = new MovieMessageEntity();
        entity.movieName = cursor.getString(cursor.getColumnIndexOrThrow(MovieMessageManager.COLUMN_MOVIE_NAME));
        entity.status = cursor.getLong(cursor.getColumnIndexOrThrow(MovieMessageManager.COLUMN_STATUS));
        entity.resultJson = cursor.getString(cursor.getColumnIndexOrThrow(MovieMessageManager.COLUMN_RESULT_JSON));
        entity.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow(MovieMessageManager.COLUMN_UPDATE_TIME));
        return entity;
    }
}
