/*
 * Turns MediaStore change notifications into onMediaChange calls on a MediaSyncTarget, each with
 * an action of "insert", "update" or "delete", plus the row id, bucket id and media kind. onChange
 * parses the row id from the changed URI and reads that row's dates and media_type from the
 * target's contentUri. It then sets the action from the row's age and gets the bucket or album
 * from findBucket. Every lookup goes through queryMedia, where a missing-volume error yields a
 * null cursor and the event is dropped. Rows whose bucket id or name is missing are not forwarded.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import java.io.IOException;

import kotlin.Pair;

public final class MediaStoreObserver extends ContentObserver {

    /**
     * Supplies contentUri and context, which are cast to Uri and Context, and receives every
     * onMediaChange callback.
     */
    public final MediaSyncTarget target;

    /**
     * Reported only for events whose URI has no numeric id; other events report the row's
     * media_type.
     */
    public final int mediaKind;

    /**
     * On devices below API 29, a change on exactly this base URI is reported as an insert.
     */
    public Uri mediaUri;

    public MediaStoreObserver(MediaSyncTarget target, int mediaKind, Handler handler) {
        super(handler);
        this.target = target;
        this.mediaKind = mediaKind;
        Uri uri = Uri.parse("content://media");
        uri.getClass();
        this.mediaUri = uri;
    }

    /**
     * Returns (id, name) from the first row whose _id matches. It returns (null, null) when the
     * query fails on a missing volume or no row matches. The mediaKind parameter hides the field
     * of the same name; onChange passes the row's media_type.
     */
    public final Pair findBucket(int mediaKind, long id) throws IOException {
        Uri uri = (Uri) this.target.contentUri;
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 29 and above, every kind uses the bucket columns, as the final else branch also
        // does.
        if (sdkInt >= Build.VERSION_CODES.Q) {
            Cursor cursor = queryMedia(uri, new String[]{"bucket_id", "bucket_display_name"}, new String[]{String.valueOf(id)});
            if (cursor != null) {
                Pair bucket = null;
                try {
                    if (cursor.moveToNext()) {
                        long bucketId = cursor.getLong(cursor.getColumnIndex("bucket_id"));
                        String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                        bucket = new Pair(bucketId, bucketName);
                    }
                } catch (Throwable e) {
                    // closeFinally closes the cursor with the pending error, and the throw then
                    // passes it on.
                    try {
                        throw e;
                    } finally {
                        CloseableUtils.closeFinally(cursor, e);
                    }
                }
                // On success the cursor is closed here instead.
                cursor.close();
                if (bucket != null) {
                    return bucket;
                }
            }
        } else if (mediaKind == 2) {
            // Before API 29, audio rows are grouped by album instead of bucket
            Cursor cursor = queryMedia(uri, new String[]{"album_id", "album"}, new String[]{String.valueOf(id)});
            if (cursor != null) {
                Pair album = null;
                try {
                    if (cursor.moveToNext()) {
                        long albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
                        String albumName = cursor.getString(cursor.getColumnIndex("album"));
                        album = new Pair(albumId, albumName);
                    }
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        CloseableUtils.closeFinally(cursor, e);
                    }
                }
                cursor.close();
                if (album != null) {
                    return album;
                }
            }
        } else {
            Cursor cursor = queryMedia(uri, new String[]{"bucket_id", "bucket_display_name"}, new String[]{String.valueOf(id)});
            if (cursor != null) {
                Pair bucket = null;
                try {
                    if (cursor.moveToNext()) {
                        long bucketId = cursor.getLong(cursor.getColumnIndex("bucket_id"));
                        String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                        bucket = new Pair(bucketId, bucketName);
                    }
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        CloseableUtils.closeFinally(cursor, e);
                    }
                }
                cursor.close();
                if (bucket != null) {
                    return bucket;
                }
            }
        }
        return new Pair(null, null);
    }

    /**
     * The selection is "_id = ?", so args must hold exactly one id string.
     */
    public final Cursor queryMedia(Uri uri, String[] projection, String[] args) {
        try {
            ContentResolver contentResolver = ((Context) this.target.context).getContentResolver();
            contentResolver.getClass();
            return contentResolver.query(uri, projection, "_id = ?", args, null);
        } catch (IllegalArgumentException e) {
            ExceptionFilters.INSTANCE.getClass();
            // Only a missing-volume IllegalArgumentException is caught; any other one propagates
            // to the caller.
            if (!MediaStoreUtils.isVolumeNotFound(e)) {
                throw e;
            }
            Logger.warn("MediaStore observer query hit missing volume, dropping event", e);
            return null;
        }
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange, Uri uri) {
        try {
            if (uri != null) {
                String lastPathSegment = uri.getLastPathSegment();
                Long id = lastPathSegment != null ? LongParser.toLongOrNull(lastPathSegment) : null;
                MediaSyncTarget mediaSyncTarget = this.target;
                // A URI without an id can't be looked up, so it is reported with null id and
                // bucket.
                if (id == null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && uri.equals(this.mediaUri)) {
                        mediaSyncTarget.onMediaChange(uri, "insert", null, null, this.mediaKind);
                        return;
                    } else {
                        mediaSyncTarget.onMediaChange(uri, "delete", null, null, this.mediaKind);
                        return;
                    }
                }
                Uri contentUri = (Uri) mediaSyncTarget.contentUri;
                long idValue = id.longValue();
                Cursor cursor = queryMedia(contentUri, new String[]{"date_added", "date_modified", "media_type"}, new String[]{String.valueOf(idValue)});
                if (cursor != null) {
                    try {
                        // A matching row no longer exists, so the change is reported as a delete
                        // with its id.
                        if (!cursor.moveToNext()) {
                            mediaSyncTarget.onMediaChange(uri, "delete", id, null, this.mediaKind);
                        } else {
                            long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                            // Rows added within the last 30 seconds count as new inserts
                            String action = System.currentTimeMillis() / 1000L - dateAdded < 30L ? "insert" : "update";
                            int mediaType = cursor.getInt(cursor.getColumnIndex("media_type"));
                            // The row's media_type, not the field, chooses the lookup columns and
                            // is the kind reported.
                            Pair bucket = findBucket(mediaType, id);
                            Long bucketId = (Long) bucket.getFirst();
                            String bucketName = (String) bucket.getSecond();
                            // Events without both a bucket id and a name are dropped.
                            if (bucketId != null && bucketName != null) {
                                mediaSyncTarget.onMediaChange(uri, action, id, bucketId, mediaType);
                            }
                        }
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CloseableUtils.closeFinally(cursor, e);
                        }
                    }
                    cursor.close();
                }
            }
        } catch (Throwable e) {
            // Checked exceptions from findBucket or closeFinally escape unwrapped.
            throw sneakyThrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
