/*
 * Holds static MediaStore query constants built once when the class loads: image and video column
 * lists that grow with the SDK level, two fixed projections, and a flag for Android Q or later. It
 * also returns the external files content URI and tests an IllegalArgumentException for the
 * volume-not-found message.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class MediaStoreUtils {
    public static final MediaStoreUtils INSTANCE = new MediaStoreUtils();
    public static final boolean IS_Q_OR_LATER;
    public static final String[] BUCKET_PROJECTION;
    /**
     * These are mutable ArrayLists, so a caller that adds to one changes the columns every later
     * user of it sees.
     */
    public static final ArrayList<String> IMAGE_COLUMNS;
    public static final String[] FILE_PROJECTION;
    public static final ArrayList<String> VIDEO_COLUMNS;

    /**
     * The "external" volume's files table spans images, video and other media in one URI.
     */
    public static Uri getFilesContentUri() {
        return MediaStore.Files.getContentUri("external");
    }

    /**
     * Returns true only for a non-null message that passes StringsKt.startsWith against "Volume " and ends with "
     * not found". A null message gives false.
     */
    public static boolean isVolumeNotFound(IllegalArgumentException exception) {
        String message = exception.getMessage();
        return message != null && StringsKt.startsWith(message, "Volume ", false) && message.endsWith(" not found");
    }

    static {
        IS_Q_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        IMAGE_COLUMNS = CollectionsKt.arrayListOf(new String[]{"_display_name", "_data", "_id", "title", "bucket_id", "bucket_display_name", "width", "height", "orientation", "date_added", "date_modified", "mime_type", "datetaken"});
        if (IS_Q_OR_LATER) {
            IMAGE_COLUMNS.add("datetaken");
        }
        // is_favorite and is_trashed are added only on Android R and later, after the base
        // columns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            IMAGE_COLUMNS.add("is_favorite");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            IMAGE_COLUMNS.add("is_trashed");
        }
        // The video list carries duration, which the image list does not, and orders date_added
        // before width.
        VIDEO_COLUMNS = CollectionsKt.arrayListOf(new String[]{"_display_name", "_data", "_id", "title", "bucket_id", "bucket_display_name", "date_added", "width", "height", "orientation", "date_modified", "mime_type", "duration"});
        if (IS_Q_OR_LATER) {
            VIDEO_COLUMNS.add("datetaken");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            VIDEO_COLUMNS.add("is_favorite");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            VIDEO_COLUMNS.add("is_trashed");
        }
        // media_type is projected so rows from the mixed files table can be told apart by kind.
        FILE_PROJECTION = new String[]{"media_type", "_display_name"};
        BUCKET_PROJECTION = new String[]{"bucket_id", "bucket_display_name"};
    }
}
