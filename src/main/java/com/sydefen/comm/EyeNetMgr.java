/*
 * Keeps one Session per source ident in a list guarded by its own lock, behind the lazy singleton.
 * postSocketReq closes any earlier session for the ident, takes a hole pack that holeSuccess
 * stored for the device's UID, and starts a reader thread. That thread connects, starts the writer
 * thread, and then reads in a loop into the EyeSocketWrap. postSocketWrite appends to a queue that
 * the writer drains front to back. postSocketClose sets the closed flag, which both threads check
 * after each blocking step.
 */
package com.sydefen.comm;

import android.os.Handler;

import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.util.EyeBuffer;
import common.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The streaming socket driver: one connection per source. For each it connects an EyeSocket to the
 * device on its own thread, appends everything it reads into the source's EyeBuffer (through an
 * EyeSocketWrap), and writes queued packets in order on a writer thread.
 *
 * Messages to the source's Handler: 257 connected; 256 error with arg1 257 (connect failed, obj
 * the socket's NetMode), 258 (read failed) or 259 (write failed); when GlobalUtil.DEBUG, also 258
 * with the net mode text and 260 with the bytes read per second.
 */
public class EyeNetMgr {
    private static final String TAG = "EyeNetMgr";
    private static final int READ_SIZE = 64 * 1024;

    /**
     * MSG_NET_MODE and ERR_READ are both 258 but go in different Message fields (what versus
     * arg1), so they do not clash.
     */
    public static final int MSG_ERROR = 256;
    public static final int MSG_CONNECTED = 257;
    public static final int MSG_NET_MODE = 258;
    public static final int MSG_SPEED = 260;

    public static final int ERR_CONNECT = 257;
    public static final int ERR_READ = 258;
    public static final int ERR_WRITE = 259;

    /** postSocketUpdate code that marks the link as running. */
    public static final int UPDATE_RUNNING = 17;

    private static EyeNetMgr instance;

    private final List<Session> sessions = new ArrayList<Session>();
    /** Hole-punched packs waiting for their device's next connect, by UID. */
    private final Map<String, SydeFenPack> holes = new HashMap<String, SydeFenPack>();

    /**
     * Synchronized so that two first callers cannot build two managers.
     */
    public static synchronized EyeNetMgr getInstance() {
        if (instance == null) {
            instance = new EyeNetMgr();
        }
        return instance;
    }

    /** Opens a link for ident to device; replaces any link ident already has. */
    public void postSocketReq(SourceIdentNet ident, EyeDeviceInfo device, Handler handler,
            EyeBuffer buffer) {
        // Closing first keeps a repeated request from leaving the older session in the list.
        postSocketClose(ident);
        if (device == null) {
            if (handler != null) {
                // A null device is reported as a connect failure at once, without starting a
                // thread.
                handler.obtainMessage(MSG_ERROR, ERR_CONNECT, 0, null).sendToTarget();
            }
            return;
        }
        SydeFenPack hole = null;
        synchronized (holes) {
            if (device.getUID() != null) {
                // remove, not get: a stored pack serves one connect only, and later requests use a
                // plain connect unless holeSuccess stores another.
                hole = holes.remove(device.getUID());
            }
        }
        Session s = new Session(ident, device, handler, buffer, hole);
        synchronized (sessions) {
            sessions.add(s);
        }
        // The session is listed before it starts, so writes queued during the connect wait in its
        // queue until the writer runs.
        s.start();
    }

    /** Queues data to be written on ident's link. */
    public void postSocketWrite(SourceIdentNet ident, byte[] data, boolean flush) {
        Session s = find(ident);
        if (s == null || data == null) {
            return;
        }
        // flush is not used by queueWrite; the writer passes true for every packet.
        s.queueWrite(data, flush);
    }

    public void postSocketClose(SourceIdentNet ident) {
        Session s;
        synchronized (sessions) {
            // The lookup and the removal happen under one lock, so two concurrent closes cannot
            // both close the same session.
            s = find(ident);
            if (s != null) {
                sessions.remove(s);
            }
        }
        if (s != null) {
            s.close();
        }
    }

    /** With code UPDATE_RUNNING, marks ident's link as running (logged in). */
    public void postSocketUpdate(SourceIdentNet ident, int code, int value) {
        Session s = find(ident);
        if (s == null) {
            return;
        }
        // Any other code is ignored.
        if (code == UPDATE_RUNNING) {
            s.socket.setRunning(true);
        }
    }

    /** Records that ident's stream has delivered its first I-frame. */
    public void getFirstIFrame(SourceIdentNet ident) {
        Session s = find(ident);
        if (s != null) {
            s.socket.setGetFirstFrame(true);
        }
    }

    /** Number of packets still waiting to be written on ident's link. */
    public int getWriteNum(SourceIdentNet ident) {
        Session s = find(ident);
        if (s == null) {
            return 0;
        }
        // The count includes the packet being written, because the writer removes it only after
        // socket.write returns.
        synchronized (s.writes) {
            return s.writes.size();
        }
    }

    /** Keeps a punched UDP hole to device so that its next link is opened through it. */
    public void holeSuccess(EyeDeviceInfo device, SydeFenPack pack) {
        if (device == null || device.getUID() == null || pack == null) {
            return;
        }
        synchronized (holes) {
            holes.put(device.getUID(), pack);
        }
    }

    /**
     * Linear scan; the first session whose ident matches wins.
     */
    private Session find(SourceIdentNet ident) {
        if (ident == null) {
            return null;
        }
        synchronized (sessions) {
            for (Session s : sessions) {
                if (s.ident.isSameIdent(ident)) {
                    return s;
                }
            }
        }
        return null;
    }

    private static class Session {
        final SourceIdentNet ident;
        final EyeDeviceInfo device;
        final Handler handler;
        final EyeSocket socket;
        final EyeSocketWrap wrap;
        final SydeFenPack hole;
        final LinkedList<byte[]> writes = new LinkedList<byte[]>();
        /**
         * Volatile because the reader, the writer and post all read it from their own threads.
         */
        volatile boolean closed = false;
        Thread reader;
        Thread writer;

        Session(SourceIdentNet ident, EyeDeviceInfo device, Handler handler, EyeBuffer buffer,
                SydeFenPack hole) {
            this.ident = ident;
            this.device = device;
            this.handler = handler;
            this.hole = hole;
            this.socket = new EyeSocket(device);
            this.wrap = new EyeSocketWrap(ident, handler, buffer, socket);
        }

        /**
         * Only the reader starts here; the writer is started after a successful connect.
         */
        void start() {
            reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    connectAndRead();
                }
            }, "EyeNetMgr read");
            reader.start();
        }

        void queueWrite(byte[] data, boolean flush) {
            synchronized (writes) {
                writes.add(data);
                writes.notifyAll();
            }
        }

        void close() {
            // closed is set before the notify, so a waiting writer wakes, sees it and returns;
            // queued packets are dropped.
            closed = true;
            synchronized (writes) {
                writes.clear();
                writes.notifyAll();
            }
            wrap.clear(true);
        }

        private void post(int what, int arg1, Object obj) {
            // After close, posts are dropped, so a closed source gets no late connect or error
            // message.
            if (!closed && handler != null) {
                handler.obtainMessage(what, arg1, 0, obj).sendToTarget();
            }
        }

        private void connectAndRead() {
            boolean ok;
            if (hole != null) {
                ok = socket.connectOnlyHole(device, hole);
            } else {
                ok = socket.connect(null, 0);
            }
            // close() does not close the socket, so a connect that finishes after close is shut
            // here and nothing is posted.
            if (closed) {
                socket.close(true);
                return;
            }
            if (!ok) {
                Log.e(TAG, "connect failed: " + socket.getNetMode());
                post(MSG_ERROR, ERR_CONNECT, socket.getNetMode());
                return;
            }
            writer = new Thread(new Runnable() {
                @Override
                public void run() {
                    writeLoop();
                }
            }, "EyeNetMgr write");
            writer.start();
            post(MSG_CONNECTED, 0, null);
            if (GlobalUtil.DEBUG) {
                SydeFenPack.NetMode mode = socket.getNetMode();
                // A null NetMode is shown as "TCP".
                post(MSG_NET_MODE, 0, mode == null ? "TCP" : mode.toString());
            }

            byte[] buf = wrap.getSocketBuffer(READ_SIZE);
            long second = System.currentTimeMillis();
            int count = 0;
            while (!closed) {
                int n = socket.read(buf, 0, buf.length);
                if (closed) {
                    break;
                }
                // A negative count ends the loop with a read error; zero just reads again.
                if (n < 0) {
                    post(MSG_ERROR, ERR_READ, null);
                    break;
                }
                if (n == 0) {
                    continue;
                }
                wrap.writeRawData(buf, 0, n);
                wrap.addReadLen(n);
                count += n;
                long now = System.currentTimeMillis();
                // Example: 150000 bytes over 1250 ms gives 150000 * 1000 / 1250 = 120000 bytes per
                // second; the 1000L keeps the product in a long.
                if (now - second >= 1000) {
                    if (GlobalUtil.DEBUG) {
                        post(MSG_SPEED, 0, Integer.valueOf((int) (count * 1000L / (now - second))));
                    }
                    second = now;
                    count = 0;
                }
            }
        }

        private void writeLoop() {
            while (!closed) {
                byte[] data;
                synchronized (writes) {
                    // The loop re-checks after each wake, since notifyAll also fires on close and
                    // wait may return spuriously.
                    while (!closed && writes.isEmpty()) {
                        try {
                            writes.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (closed) {
                        return;
                    }
                    // The packet is only peeked, so getWriteNum still counts it while it is being
                    // written.
                    data = writes.getFirst();
                }
                boolean ok = socket.write(data, 0, data.length, true);
                synchronized (writes) {
                    // close() may clear the queue during the write; checking identity avoids
                    // removing a later packet or failing on an empty list.
                    if (!writes.isEmpty() && writes.getFirst() == data) {
                        writes.removeFirst();
                    }
                }
                // A failed write stops the writer; the reader keeps running until its own read
                // fails or the session is closed.
                if (!ok) {
                    post(MSG_ERROR, ERR_WRITE, null);
                    return;
                }
            }
        }
    }
}
