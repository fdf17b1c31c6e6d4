/*
 * Stand-in for a camera device of the camera stack (com.sydefen / com.video.h264): a TCP server on
 * loopback that speaks the device side of the packet protocol. It answers the v5.0 login
 * (VersionInfo {5,0}, LoginResponse 1, or 2 for a wrong user or password), then sends the stream
 * format and H.264 frames (TLV 99 + TLV 100 I-frame / 101 P-frame) at its frame rate; it answers
 * PTZ (TLV 51) with TLV 52 and a talk request (TLV 0x14b) with TLV 332, and keeps what it received.
 */
package camerastandin;

import com.sydefen.comm.MyUtil;
import com.video.h264.TLV_HEADER;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public final class CameraStandIn {

    public static final int WIDTH = 320;
    public static final int HEIGHT = 240;
    public static final int FRAMERATE = 10;

    private static final int TLV_VERSION = 40;
    private static final int TLV_LOGIN_REQUEST = 41;
    private static final int TLV_LOGIN_RESPONSE = 42;
    private static final int TLV_PTZ_REQUEST = 51;
    private static final int TLV_PTZ_RESPONSE = 52;
    private static final int TLV_FRAME_INFO = 99;
    private static final int TLV_I_FRAME = 100;
    private static final int TLV_P_FRAME = 101;
    private static final int TLV_STREAM_FORMAT = 200;
    private static final int TLV_TALK_REQUEST = 0x14b;
    private static final int TLV_TALK_RESPONSE = 332;
    /** G.711 u-law, the talk format the device offers. */
    private static final short WAVE_ULAW = 31269;

    private final String user;
    private final String password;
    private final ServerSocket server;
    private final List<Socket> clients = new ArrayList<>();
    private final List<String> logins = new ArrayList<>();
    private final List<Integer> ptzCommands = new ArrayList<>();
    private final List<Integer> talkActions = new ArrayList<>();
    private int framesSent;

    private CameraStandIn(String user, String password) throws IOException {
        this.user = user;
        this.password = password;
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
    }

    /** Starts a device with this login on a free loopback port. */
    public static CameraStandIn start(String user, String password) throws IOException {
        final CameraStandIn camera = new CameraStandIn(user, password);
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                camera.acceptLoop();
            }
        }, "camera stand-in");
        accept.setDaemon(true);
        accept.start();
        return camera;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The user names of the logins received, in order. */
    public synchronized List<String> logins() {
        return new ArrayList<>(logins);
    }

    /** The PTZ command codes received, in order (0 is stop). */
    public synchronized List<Integer> ptzCommands() {
        return new ArrayList<>(ptzCommands);
    }

    /** The talk actions received, in order (1 start, 2 stop). */
    public synchronized List<Integer> talkActions() {
        return new ArrayList<>(talkActions);
    }

    public synchronized int framesSent() {
        return framesSent;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
        synchronized (clients) {
            for (Socket s : clients) {
                try {
                    s.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            final Socket socket;
            try {
                socket = server.accept();
            } catch (IOException e) {
                return;
            }
            synchronized (clients) {
                clients.add(socket);
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    new Connection(socket).serve();
                }
            }, "camera stand-in client");
            t.setDaemon(true);
            t.start();
        }
    }

    /** One client link: reads its packets and answers them; streams after a good login. */
    private final class Connection {
        private final Socket socket;
        private OutputStream out;
        private int seq = 1;
        private volatile boolean streaming;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                byte[] header = new byte[8];
                while (true) {
                    in.readFully(header);
                    int length = ((header[0] & 0xff) << 24) | ((header[1] & 0xff) << 16)
                            | ((header[2] & 0xff) << 8) | (header[3] & 0xff);
                    byte[] body = new byte[length - 4];
                    in.readFully(body);
                    int pos = 0;
                    while (pos + TLV_HEADER.GetStructSize() <= body.length) {
                        TLV_HEADER tlv = TLV_HEADER.deserialize(body, pos);
                        pos += TLV_HEADER.GetStructSize();
                        onTlv(tlv.tlv_type & 0xffff, body, pos, tlv.tlv_len);
                        pos += tlv.tlv_len;
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                streaming = false;
                try {
                    socket.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }

        private void onTlv(int type, byte[] b, int off, int len) throws IOException {
            if (type == TLV_LOGIN_REQUEST && len >= 68) {
                String name = text(b, off + 1, 32);
                String pass = text(b, off + 33, 16);
                synchronized (CameraStandIn.this) {
                    logins.add(name);
                }
                boolean ok = name.equals(user) && pass.equals(password);
                send(tlv(TLV_VERSION, le16(5), le16(0)),
                        tlv(TLV_LOGIN_RESPONSE, le16(ok ? 1 : 2), le16(0)));
                if (ok && !streaming) {
                    streaming = true;
                    send(tlv(TLV_STREAM_FORMAT, streamFormat()));
                    startFrames();
                }
            } else if (type == TLV_PTZ_REQUEST && len >= 8) {
                synchronized (CameraStandIn.this) {
                    ptzCommands.add(b[off + 5] & 0xff);
                }
                send(tlv(TLV_PTZ_RESPONSE, le16(1), le16(0)));
            } else if (type == TLV_TALK_REQUEST && len >= 5) {
                synchronized (CameraStandIn.this) {
                    talkActions.add(b[off + 4] & 0xff);
                }
                // result in a 4-byte slot, rate, bitrate, then the audio format shorts
                send(tlv(TLV_TALK_RESPONSE, le32(1), le32(8000), le32(64000), le16(WAVE_ULAW),
                        le16(1), le16(1), le16(8), le16(40), le16(0), le16(0)));
            }
        }

        private void startFrames() {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    int index = 0;
                    try {
                        while (streaming) {
                            int inGop = index % FRAMERATE;
                            byte[] frame = inGop == 0 ? H264.iFrame() : H264.pFrame(inGop);
                            send(tlv(TLV_FRAME_INFO, new byte[] { 0, 0 }, le16(0), le32(index),
                                    le32(index * (1000 / FRAMERATE))),
                                    tlv(inGop == 0 ? TLV_I_FRAME : TLV_P_FRAME, frame));
                            synchronized (CameraStandIn.this) {
                                framesSent++;
                            }
                            index++;
                            Thread.sleep(1000 / FRAMERATE);
                        }
                    } catch (IOException | InterruptedException e) {
                        streaming = false;
                    }
                }
            }, "camera stand-in frames");
            t.setDaemon(true);
            t.start();
        }

        /** Writes one packet: u32 length (big-endian), u32 sequence (little-endian), the TLVs. */
        private void send(byte[]... tlvs) throws IOException {
            MyUtil util = new MyUtil();
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            int length = 4;
            for (byte[] t : tlvs) {
                length += t.length;
            }
            synchronized (this) {
                packet.write(util.int2bytes(length));
                packet.write(util.ChangeByteOrder(util.int2bytes(seq++), 4));
                for (byte[] t : tlvs) {
                    packet.write(t);
                }
                out.write(packet.toByteArray());
                out.flush();
            }
        }
    }

    /** The 40-byte stream format: video only, H.264 at WIDTH x HEIGHT and FRAMERATE. */
    private static byte[] streamFormat() {
        return concat(new byte[] { 0, 0, 0, 0 }, le32(0x34363248), le32(256 * 1024),
                le16(WIDTH), le16(HEIGHT), new byte[] { FRAMERATE, 24, FRAMERATE, 0 },
                le32(0), le32(0), le16(0), le16(0), le16(0), le16(0), le16(0), le16(0));
    }

    private static byte[] tlv(int type, byte[]... parts) throws IOException {
        byte[] value = concat(parts);
        TLV_HEADER header = new TLV_HEADER();
        header.tlv_type = (short) type;
        header.tlv_len = value.length;
        return concat(header.serialize(), value);
    }

    private static String text(byte[] b, int off, int max) {
        int end = off;
        while (end < off + max && b[end] != 0) {
            end++;
        }
        return new String(b, off, end - off);
    }

    private static byte[] le16(int v) {
        return new byte[] { (byte) v, (byte) (v >> 8) };
    }

    private static byte[] le32(int v) {
        return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            all.write(p, 0, p.length);
        }
        return all.toByteArray();
    }

    /**
     * A tiny H.264 baseline stream in Annex-B form: SPS + PPS + an IDR slice whose macroblocks are
     * all intra 16x16 DC with no residual (a flat grey picture), and P slices that skip every
     * macroblock.
     */
    static final class H264 {
        private static final int MBS = (WIDTH / 16) * (HEIGHT / 16);

        static byte[] iFrame() {
            return concat(nal(0x67, sps()), nal(0x68, pps()), nal(0x65, idrSlice()));
        }

        static byte[] pFrame(int frameNum) {
            Bits s = new Bits();
            s.ue(0);                    // first_mb_in_slice
            s.ue(5);                    // slice_type P
            s.ue(0);                    // pic_parameter_set_id
            s.u(4, frameNum & 15);      // frame_num
            s.u(4, (frameNum * 2) & 15); // pic_order_cnt_lsb
            s.u(1, 0);                  // num_ref_idx_active_override_flag
            s.u(1, 0);                  // ref_pic_list_modification_flag_l0
            s.u(1, 0);                  // adaptive_ref_pic_marking_mode_flag
            s.se(0);                    // slice_qp_delta
            s.ue(1);                    // disable_deblocking_filter_idc
            s.ue(MBS);                  // mb_skip_run: the whole picture
            return nal(0x41, s.trailing());
        }

        private static byte[] sps() {
            Bits s = new Bits();
            s.u(8, 66);                 // profile_idc baseline
            s.u(8, 0xc0);               // constraint flags
            s.u(8, 13);                 // level_idc 1.3
            s.ue(0);                    // seq_parameter_set_id
            s.ue(0);                    // log2_max_frame_num_minus4
            s.ue(0);                    // pic_order_cnt_type
            s.ue(0);                    // log2_max_pic_order_cnt_lsb_minus4
            s.ue(1);                    // max_num_ref_frames
            s.u(1, 0);                  // gaps_in_frame_num_value_allowed_flag
            s.ue(WIDTH / 16 - 1);       // pic_width_in_mbs_minus1
            s.ue(HEIGHT / 16 - 1);      // pic_height_in_map_units_minus1
            s.u(1, 1);                  // frame_mbs_only_flag
            s.u(1, 1);                  // direct_8x8_inference_flag
            s.u(1, 0);                  // frame_cropping_flag
            s.u(1, 0);                  // vui_parameters_present_flag
            return s.trailing();
        }

        private static byte[] pps() {
            Bits s = new Bits();
            s.ue(0);                    // pic_parameter_set_id
            s.ue(0);                    // seq_parameter_set_id
            s.u(1, 0);                  // entropy_coding_mode_flag (CAVLC)
            s.u(1, 0);                  // bottom_field_pic_order_in_frame_present_flag
            s.ue(0);                    // num_slice_groups_minus1
            s.ue(0);                    // num_ref_idx_l0_default_active_minus1
            s.ue(0);                    // num_ref_idx_l1_default_active_minus1
            s.u(1, 0);                  // weighted_pred_flag
            s.u(2, 0);                  // weighted_bipred_idc
            s.se(0);                    // pic_init_qp_minus26
            s.se(0);                    // pic_init_qs_minus26
            s.se(0);                    // chroma_qp_index_offset
            s.u(1, 1);                  // deblocking_filter_control_present_flag
            s.u(1, 0);                  // constrained_intra_pred_flag
            s.u(1, 0);                  // redundant_pic_cnt_present_flag
            return s.trailing();
        }

        private static byte[] idrSlice() {
            Bits s = new Bits();
            s.ue(0);                    // first_mb_in_slice
            s.ue(7);                    // slice_type I (all slices)
            s.ue(0);                    // pic_parameter_set_id
            s.u(4, 0);                  // frame_num
            s.ue(0);                    // idr_pic_id
            s.u(4, 0);                  // pic_order_cnt_lsb
            s.u(1, 0);                  // no_output_of_prior_pics_flag
            s.u(1, 0);                  // long_term_reference_flag
            s.se(0);                    // slice_qp_delta
            s.ue(1);                    // disable_deblocking_filter_idc
            for (int i = 0; i < MBS; i++) {
                s.ue(3);                // mb_type I_16x16_2_0_0 (DC prediction, no coded blocks)
                s.ue(0);                // intra_chroma_pred_mode DC
                s.se(0);                // mb_qp_delta
                s.u(1, 1);              // Intra16x16 DC levels: coeff_token, no coefficients
            }
            return s.trailing();
        }

        /** Start code, NAL header byte, payload with emulation prevention bytes. */
        private static byte[] nal(int header, byte[] rbsp) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0);
            out.write(0);
            out.write(0);
            out.write(1);
            out.write(header);
            int zeros = 0;
            for (byte b : rbsp) {
                if (zeros == 2 && (b & 0xff) <= 3) {
                    out.write(3);
                    zeros = 0;
                }
                out.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return out.toByteArray();
        }

        /** Writes bits MSB first; ue/se are Exp-Golomb codes. */
        private static final class Bits {
            private final ByteArrayOutputStream out = new ByteArrayOutputStream();
            private int current;
            private int count;

            void u(int n, int value) {
                for (int i = n - 1; i >= 0; i--) {
                    current = (current << 1) | ((value >> i) & 1);
                    if (++count == 8) {
                        out.write(current);
                        current = 0;
                        count = 0;
                    }
                }
            }

            void ue(int value) {
                int v = value + 1;
                int bits = 32 - Integer.numberOfLeadingZeros(v);
                u(bits - 1, 0);
                u(bits, v);
            }

            void se(int value) {
                ue(value <= 0 ? -2 * value : 2 * value - 1);
            }

            /** The rbsp stop bit, then zeros to the byte boundary. */
            byte[] trailing() {
                u(1, 1);
                while (count != 0) {
                    u(1, 0);
                }
                return out.toByteArray();
            }
        }
    }
}
