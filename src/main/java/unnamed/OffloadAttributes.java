package unnamed;

public final class OffloadAttributes {

    public final OffloadConfig build() {
        if (!this.primaryOffloadSupported) {
            if (this.secondaryOffloadSupported || this.tertiaryOffloadSupported) {
                Diagnostics.warn("Secondary offload attribute fields are true but primary isFormatSupportedForOffload is false");
                return null;
            }
        }
        return new OffloadConfig(this);
    }
    public boolean primaryOffloadSupported;
    public boolean secondaryOffloadSupported;
    public boolean tertiaryOffloadSupported;
    public int offloadDelay = 0;
}
