/*
 * Registers four ImageAnalysis channel names on the given messenger, all sharing one codec, each
 * bound to the api with its own index from 0 to 3.
 */
package unnamed;

/**
   * Registers the message handlers for the `ImageAnalysis` channels; a null api clears them.
   */
  public abstract class ImageAnalysisHostApi {

    public static void setUp(
        mo binaryMessenger, kt api) {
		
		// The codec comes from the api when one is given; with a null api a new r10 is built so
		// the channels can still be constructed.
		r92 codec = (api != null) ? api.a.a() : new r10(0);
		
		v93 channel = new v93(binaryMessenger,
				"dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.pigeon_defaultConstructor", codec, null);
		// The integer argument is the only thing that tells each channel's handler apart.
		if (api != null) channel.P(new mm2(api, 0));
		else channel.P(null);
		
		v93 setAnalyzerChannel = new v93(binaryMessenger,
				"dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.setAnalyzer", codec, null);
		if (api != null) setAnalyzerChannel.P(new mm2(api, 1));
		else setAnalyzerChannel.P(null);
		
		v93 clearAnalyzerChannel = new v93(binaryMessenger,
				"dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.clearAnalyzer", codec, null);
		if (api != null) clearAnalyzerChannel.P(new mm2(api, 2));
		else clearAnalyzerChannel.P(null);
		
		v93 setTargetRotationChannel = new v93(binaryMessenger,
				"dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.setTargetRotation", codec, null);
		if (api != null) setTargetRotationChannel.P(new mm2(api, 3));
		else setTargetRotationChannel.P(null);
    }
  }
