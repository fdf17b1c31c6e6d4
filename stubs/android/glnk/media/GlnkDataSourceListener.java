/*
 * Stand-in for the camera SDK: the callbacks of a {@link GlnkDataSource}, called on the main
 * looper. The local-file and progress callbacks have empty defaults.
 */
package glnk.media;

public interface GlnkDataSourceListener {
    void onConnecting();

    void onConnected(int mode, String ip, int port);

    void onAuthorized(int result);

    void onDisconnected(int errcode);

    void onReConnecting();

    void onModeChanged(int mode, String ip, int port);

    void onDataRate(int bytesPerSecond);

    void onTalkingResp(int result);

    void onIOCtrl(int type, byte[] data);

    void onIOCtrlByManu(byte[] data);

    void onEndOfFileCtrl(int cmd);

    void onRemoteFileResp(int cmd, int result, int durationMillis);

    void onRemoteFileEOF();

    default void onPermision(int permission) {
    }

    default void onOpenVideoProcess(int step) {
    }

    default void onVideoFrameRate(int rate) {
    }

    default void onAppVideoFrameRate(int rate) {
    }

    default void onLocalFileOpenResp(int handle, int status) {
    }

    default void onLocalFilePlayingStamp(int stamp) {
    }

    default void onLocalFileEOF() {
    }
}
