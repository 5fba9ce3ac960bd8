/* Compile-only stand-in for CameraX video quirk StopCodecAfterSurfaceRemovalCrashMediaServerQuirk. */
package androidx.camera.video.internal.compat.quirk;

public class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk {}
