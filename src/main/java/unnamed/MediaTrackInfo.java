package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MediaTrackInfo extends MediaTrack {
    public final String groupId;
    public final im1 trackList;

    public MediaTrackInfo(String str, MediaTrackInfo mediaTrackInfo, String str2, long j1, int i, long j, TrackMetadata trackMetadata, String str3, String str4, long j2, long j3, boolean z, List list) {
        super(str, mediaTrackInfo, j1, i, j, trackMetadata, str3, str4, j2, j3, z);
        this.groupId = str2;
        this.trackList = im1.l(list);
    }

    public MediaTrackInfo(String id, long startUs, long endUs, String language, String label) {
        this(id, null, "", 0L, -1, -9223372036854775807L, null, language, label, startUs, endUs, false, CollectionsKt.emptyList());
    }
}
