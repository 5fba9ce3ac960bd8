/* Compile-only stand-in for the flutter_webrtc plugin's com.cloudwebrtc.webrtc.GetUserMediaImpl. */
package com.cloudwebrtc.webrtc;

public class GetUserMediaImpl {
    public static void a(GetUserMediaImpl impl, Integer cameraId, Runnable callback) {}
}
