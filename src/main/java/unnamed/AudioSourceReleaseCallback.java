package unnamed;

public final class AudioSourceReleaseCallback implements ReleaseCallback {

    public AudioSourceReleaseCallback(AudioSource audioSource) {
        this.audioSource = audioSource;
    }
    public final AudioSource audioSource;

    @Override
    public void onSuccess(Object obj) {
        DebugLog.debug("Recorder", String.format("Released audio source successfully: 0x%x", Integer.valueOf(this.audioSource.hashCode())));
    }

    @Override
    public void onFailure(Throwable th) {
        DebugLog.debug("Recorder",
                String.format("An error occurred while attempting to release audio source: 0x%x",
                        Integer.valueOf(this.audioSource.hashCode())));
    }
}
