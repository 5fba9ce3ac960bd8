/* Compile-only stand-in for CameraX video quirk MediaCodecDefaultDataSpaceQuirk. */
package androidx.camera.video.internal.compat.quirk;

public class MediaCodecDefaultDataSpaceQuirk {}
