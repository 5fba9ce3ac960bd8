/*
 * The texts of the self push background channel and its ongoing notification, read from the saved
 * "strings"; a null text makes PlatformHelper use its default.
 */
package unnamed;

public final class ChannelConfig {
    public final String channelName;
    public final String channelDescription;
    public final String title;
    public final String text;

    public ChannelConfig(String channelName, String channelDescription, String title, String text) {
        this.channelName = channelName;
        this.channelDescription = channelDescription;
        this.title = title;
        this.text = text;
    }
}
