/*
 * Stand-in for the camera SDK: what a {@link GlnkPlayer} plays from, a device
 * ({@link GlnkDataSource}) or a cloud file ({@link QiniuCloudDataSource}).
 */
package glnk.media;

public abstract class DataSource {

    DataSource() {
    }

    /** Starts delivering to the player; called by {@link GlnkPlayer#start()}. */
    abstract void open(GlnkPlayer player);

    /** Stops delivering; called by {@link GlnkPlayer#stop()}. */
    abstract void close();
}
