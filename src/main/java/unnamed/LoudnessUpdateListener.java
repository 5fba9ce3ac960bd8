/*
 * Answers loudness updates from a LoudnessCodecController. It returns the bundle it receives, so
 * the codec gets back exactly the parameters it offered.
 */
package unnamed;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.Bundle;

public final class LoudnessUpdateListener implements LoudnessCodecController.OnLoudnessCodecUpdateListener {
    public final LoudnessController controller;

    public LoudnessUpdateListener(LoudnessController controller) {
       this.controller = controller;
    }

    @Override
    public final Bundle onLoudnessCodecUpdate(MediaCodec codec, Bundle bundle) {
      // Null check on the controller's listener; the parameters pass through unchanged.
      controller.listener.getClass();
      // No parameter is added or changed.
      return bundle;
    }


}
