/* Compile-only stand-in for the WebRTC Android SDK's org.webrtc.EglRenderer. */
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public class EglRenderer {
    public static void b(EglRenderer renderer, CountDownLatch latch, RenderListener listener) {}

    public static void f(EglRenderer renderer, CountDownLatch latch, FrameListener listener) {}

    public interface FrameListener {}

    public interface RenderListener {}
}
