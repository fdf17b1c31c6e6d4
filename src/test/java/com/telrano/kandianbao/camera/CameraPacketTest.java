/*
 * Byte-level checks of the device protocol. A packet is a 4-byte big-endian length that counts
 * everything after it, then a 4-byte little-endian command, then TLVs. Each TLV has a 16-bit
 * little-endian type and a 16-bit little-endian length. The first two tests build login, PTZ and
 * talk packets with EyeProtocolPacker and read fields back at fixed offsets. The third joins
 * replies made by packet and tlv, feeds them to EyeProtocolParser piece by piece, and checks what
 * Recorder collected.
 */
package com.telrano.kandianbao.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sydefen.comm.EyeRemoteCommand;
import com.video.h264.EyeParseParam;
import com.video.h264.EyeProtocolPacker;
import com.video.h264.EyeProtocolParser;
import com.video.h264.GlobalUtil;
import com.video.h264.TLV_HEADER;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The packet framing and the TLVs the live view rests on, packed and parsed by the stack. */
@RunWith(RobolectricTestRunner.class)
public class CameraPacketTest {

    @Test
    public void loginPacketIsFramedAsTheDeviceReadsIt() {
        byte[] p = EyeProtocolPacker.createUserPassPacket("|7||", "admin", "123456",
                new byte[] { 1, 3 }, 1, 2, 1);
        // The 88 bytes are 4 for the length, 4 for the command, a type-40 TLV of 4+4, then a
        // type-41 header and its 68-byte value: 4+4+8+4+68 = 88, and the length field reads 84 =
        // 88 - 4.
        assertEquals(88, p.length);
        assertEquals(84, be32(p, 0));
        assertEquals(1, le32(p, 4));
        assertTlv(p, 8, 40, 4);
        // The type-40 value holds 5 and 0 as two 16-bit fields.
        assertEquals(5, le16(p, 12));
        assertEquals(0, le16(p, 14));
        assertTlv(p, 16, 41, 68);
        // v is where the type-41 value starts: one byte, then a 32-byte user field and a 16-byte
        // password field, each padded with zero bytes.
        int v = 20;
        assertEquals("admin", text(p, v + 1, 32));
        assertEquals("123456", text(p, v + 33, 16));
        // No argument but the device-info string holds a 7, so this field is taken from "|7||".
        assertEquals(7, le32(p, v + 49));
        assertEquals(2, le32(p, v + 53));
        assertEquals(0b101, le32(p, v + 60));
        assertEquals(1, p[v + 64]);
        assertEquals(2, p[v + 65]);
    }

    @Test
    public void ptzAndTalkRequestsRoundTrip() throws Exception {
        // PTZstep is static; it is set to 5 so that the step shows up as the field at byte 28.
        GlobalUtil.PTZstep = 5;
        byte[] p = EyeProtocolPacker.createPtzPack(EyeRemoteCommand.DirectRight, "|7||", (byte) 2, 1, 9);
        // As in every packet, the big-endian length is the total minus its own 4 bytes.
        assertEquals(p.length - 4, be32(p, 0));
        // The command word is the last argument, 9.
        assertEquals(9, le32(p, 4));
        assertTlv(p, 8, 51, 24);
        assertEquals(7, le32(p, 12));
        // Byte 16 is the channel passed as the third argument, 2; the 7 before it again comes from
        // the device-info string.
        assertEquals(2, p[16]);
        assertEquals(12, p[17]);
        assertEquals(16, le16(p, 18));
        assertEquals(5, le32(p, 28));
        assertEquals(200, le32(p, 32));

        byte[] t = EyeProtocolPacker.TalkRequestReqPack(0, (byte) 1, new byte[3], 8000, 31269,
                (short) 0, (short) 1, (short) 1, (short) 8, (short) 40, (short) 0, 3);
        assertEquals(t.length - 4, be32(t, 0));
        assertTlv(t, 8, 0x14b, 8);
        assertEquals(1, t[16]);

        TLV_HEADER h = new TLV_HEADER();
        h.tlv_type = (short) 332;
        h.tlv_len = 40000;
        // tlv_len takes 40000 without a cast, and it must come back as 40000; read as a signed
        // 16-bit value it would be 40000 - 65536 = -25536.
        TLV_HEADER back = TLV_HEADER.deserialize(h.serialize(), 0);
        assertEquals(332, back.tlv_type);
        assertEquals(40000, back.tlv_len);
    }

    @Test
    public void deviceRepliesParseIntoLoginFormatAndFrames() throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        // The first packet carries a type-40 TLV and a type-42 TLV, and the parser must report a
        // login result of 1 for it.
        wire.write(packet(tlv(40, 5, 0, 0, 0), tlv(42, 1, 0, 0, 0)));
        byte[] format = new byte[40];
        format[2] = 2;
        // Width is little-endian across bytes 12 and 13: 0x40 + 1 * 256 = 320.
        format[12] = (byte) 0x40; // width 320
        format[13] = 1;
        format[14] = (byte) 240;  // height 240
        format[16] = 10;          // framerate
        wire.write(packet(tlv(200, format)));
        byte[] big = new byte[70000]; // longer than a u16 length: the parser repairs it
        big[3] = 1;
        big[4] = 0x65;
        // tlv keeps only the low 16 bits of the length, so this TLV claims 70000 - 65536 = 4464
        // bytes, while the packet length covers all 70000; frame 0 must still come out 70000 long.
        wire.write(packet(tlv(99, new byte[12]), tlv(100, big)));
        wire.write(packet(tlv(99, new byte[12]), tlv(101, 0, 0, 1, 0x41, 9)));
        byte[] bytes = wire.toByteArray();

        Recorder r = new Recorder();
        EyeProtocolParser parser = new EyeProtocolParser(r);
        EyeParseParam param = new EyeParseParam();
        // Only 20 bytes are offered, fewer than the first packet's 4+4+8+8 = 24, so the parser
        // must wait and leave the read position at 0.
        param.setBuffer(bytes, 0, 20);
        assertEquals(EyeProtocolParser.ParserState.ParserStateNone, parser.parse(param));
        assertEquals(0, param.getNewPosRead());

        int pos = 0;
        // Each call gets the bytes from pos to the end, must succeed and move the read position
        // on; ending exactly at bytes.length shows nothing was skipped or left over.
        while (pos < bytes.length) {
            param.setBuffer(bytes, pos, bytes.length);
            assertEquals(EyeProtocolParser.ParserState.ParserStateSuc, parser.parse(param));
            pos = param.getNewPosRead();
        }
        assertEquals(bytes.length, pos);
        assertEquals(1, r.login);
        assertEquals(320, r.format.width);
        assertEquals(240, r.format.height);
        assertEquals(10, r.format.framerate);
        assertEquals(2, r.format.dataType);
        assertEquals(2, r.frames.size());
        assertEquals(70000, r.frames.get(0).length);
        assertEquals(0x65, r.frames.get(0)[4]);
        assertArrayEquals(new byte[] { 0, 0, 1, 0x41, 9 }, r.frames.get(1));
    }

    private static void assertTlv(byte[] p, int off, int type, int len) {
        assertEquals(type, le16(p, off));
        assertEquals(len, le16(p, off + 2));
    }

    /**
     * The length written first is the body plus the 4 command bytes, and the command is 1 in
     * little-endian.
     */
    private static byte[] packet(byte[]... tlvs) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] t : tlvs) {
            body.write(t, 0, t.length);
        }
        int length = body.size() + 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so the shifted values need
        // no mask.
        out.write(length >>> 24);
        out.write(length >>> 16);
        out.write(length >>> 8);
        out.write(length);
        out.write(1);
        out.write(0);
        out.write(0);
        out.write(0);
        byte[] b = body.toByteArray();
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    private static byte[] tlv(int type, int... value) {
        byte[] b = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            b[i] = (byte) value[i];
        }
        return tlv(type, b);
    }

    /**
     * Type and length are written little-endian, two bytes each; any bits above 16 are dropped.
     */
    private static byte[] tlv(int type, byte[] value) {
        byte[] out = new byte[4 + value.length];
        out[0] = (byte) type;
        out[1] = (byte) (type >> 8);
        out[2] = (byte) value.length;
        out[3] = (byte) (value.length >> 8);
        System.arraycopy(value, 0, out, 4, value.length);
        return out;
    }

    /**
     * The & 0xff stops bytes above 127 from sign-extending into the higher bits.
     */
    private static int be32(byte[] b, int o) {
        return ((b[o] & 0xff) << 24) | ((b[o + 1] & 0xff) << 16) | ((b[o + 2] & 0xff) << 8) | (b[o + 3] & 0xff);
    }

    private static int le32(byte[] b, int o) {
        return (b[o] & 0xff) | ((b[o + 1] & 0xff) << 8) | ((b[o + 2] & 0xff) << 16) | ((b[o + 3] & 0xff) << 24);
    }

    private static int le16(byte[] b, int o) {
        return (b[o] & 0xff) | ((b[o + 1] & 0xff) << 8);
    }

    /**
     * Reads at most max bytes and stops at the first zero byte, so the padding after a name is
     * dropped; the platform's default charset decodes it.
     */
    private static String text(byte[] b, int off, int max) {
        int end = off;
        while (end < off + max && b[end] != 0) {
            end++;
        }
        return new String(b, off, end - off);
    }

    /** Keeps what the parser reports. */
    private static class Recorder implements EyeProtocolParser.EyeProtocolParserCallBack {
        /**
         * Stays -1 until OnLoginResponse runs, so a missing callback fails the login assertion.
         */
        short login = -1;
        EyeProtocolParser.StreamDataFormat format;
        final List<byte[]> frames = new ArrayList<>();

        @Override
        public void OnVersionInfoResponse(byte[] buffer, int offset) {
        }

        @Override
        public void OnLoginResponse(short result) {
            login = result;
        }

        @Override
        public void OnDVSInforRequest(int channels, byte[] company, byte[] equipment, byte[] name) {
        }

        @Override
        public void OnChannelDataResponse(boolean result, byte currentChannel) {
        }

        @Override
        public void OnVideoFrameInfo(int time, byte channelID) {
        }

        @Override
        public void OnVideoPFrameData(byte[] data, int start, int length) {
            frames.add(java.util.Arrays.copyOfRange(data, start, start + length));
        }

        @Override
        public void OnVideoIFrameData(byte[] data, int start, int length) {
            frames.add(java.util.Arrays.copyOfRange(data, start, start + length));
        }

        @Override
        public void OnStreamFormatInfo(EyeProtocolParser.StreamDataFormat streamDataFormat) {
            format = streamDataFormat;
        }

        @Override
        public void TalkResponse(byte[] buffer, int offset) {
        }

        @Override
        public void videoModeResponse(short mode, EyeProtocolParser.VideoDataFormat vd) {
        }

        @Override
        public void ChannelVideoResponse(boolean succ) {
        }

        @Override
        public void OnAudioData(byte[] buffer, int offset, int length) {
        }

        @Override
        public void ErronData() {
        }
    }
}
