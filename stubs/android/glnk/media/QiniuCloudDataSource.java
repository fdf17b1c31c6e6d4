/*
 * Stand-in for the camera SDK: plays a file kept in cloud storage. There is no video here; once
 * started it only gives the display its frame size.
 */
package glnk.media;

import android.os.Handler;
import android.os.Looper;

import glnk.cloud.GlnkCloud;

public class QiniuCloudDataSource extends DataSource {

    public interface QiniuCloudDataSourceListener {
        void onEnds(QiniuCloudDataSource dataSource, int code);
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    public QiniuCloudDataSource(GlnkCloud cloud) {
    }

    public void setMetaData(String gid, String fileName, String fileHash, int offset) {
    }

    public void setQiniuCloudDataSourceListener(QiniuCloudDataSourceListener listener) {
    }

    @Override
    void open(final GlnkPlayer player) {
        main.post(new Runnable() {
            @Override
            public void run() {
                player.streamReady();
            }
        });
    }

    @Override
    void close() {
        main.removeCallbacksAndMessages(null);
    }
}
