/* Compile-only stand-in for the flutter_webrtc plugin's track and renderer types. */
package unnamed;

interface TrackEntry {
    String getTrackId();

    TrackRenderer getRenderer();
}

interface TrackRenderer {
    void addSink(FrameSink sink);
}

interface FrameSink {}
