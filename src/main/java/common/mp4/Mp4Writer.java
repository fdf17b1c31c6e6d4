/*
 * Create opens the file, AddVideoTrack sets timing and size, BeginWrite writes ftyp and an mdat
 * header, and each WriteVideoSample appends length-prefixed units, recording every finished
 * frame's size, offset and key flag in the three lists. FinishWrite patches the mdat size and
 * appends moov built from those lists; Close releases the file, and closing without FinishWrite
 * leaves no index.
 */
package common.mp4;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes one H.264 video track into an MP4 file. Samples arrive NAL unit by NAL unit with their
 * Annex-B start codes; SPS and PPS go into the track's avcC box, every other unit is stored with a
 * 4-byte length prefix, and the unit flagged last closes the current sample (frame). The index
 * (moov) is written by FinishWrite.
 */
public class Mp4Writer {
    private RandomAccessFile file;
    /**
     * File position of the mdat header, whose size field FinishWrite overwrites.
     */
    private long mdatStart;
    /**
     * The defaults give 40/1000 s per frame, so 25 frames per second.
     */
    private int timescale = 1000;
    private int frameDuration = 40;
    private short width;
    private short height;
    private byte[] sps;
    private byte[] pps;
    private boolean writing;
    private int sampleSize;
    /**
     * File offset of the current frame's first unit; -1 until one has been written.
     */
    private long sampleOffset = -1;
    /**
     * True when any unit of the current frame came flagged as key.
     */
    private boolean sampleSync;
    private final List<Integer> sizes = new ArrayList<Integer>();
    private final List<Long> offsets = new ArrayList<Long>();
    private final List<Integer> syncSamples = new ArrayList<Integer>();

    public boolean IsOpen() {
        return file != null;
    }

    /** Opens path for writing; 0 on success, -1 on failure. */
    public int Create(String path) {
        // Releases any earlier file before reuse; the track settings from AddVideoTrack are not
        // reset here.
        Close();
        try {
            file = new RandomAccessFile(path, "rw");
            file.setLength(0);
        } catch (IOException e) {
            file = null;
            return -1;
        }
        sps = null;
        pps = null;
        writing = false;
        sizes.clear();
        offsets.clear();
        syncSamples.clear();
        sampleSize = 0;
        sampleOffset = -1;
        sampleSync = false;
        return 0;
    }

    /** frameDuration is in units of timescale (ticks per second). */
    public void AddVideoTrack(int timescale, int frameDuration, short width, short height, byte reserve) {
        // Non-positive values fall back to the defaults; e.g. 90000 and 3600 give 25 frames per
        // second.
        this.timescale = timescale > 0 ? timescale : 1000;
        this.frameDuration = frameDuration > 0 ? frameDuration : 40;
        this.width = width;
        this.height = height;
    }

    /** Writes the file header and starts the media data. */
    public void BeginWrite() {
        if (file == null) {
            return;
        }
        try {
            ByteArrayOutputStream ftyp = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ftyp);
            d.writeBytes("isom");
            d.writeInt(512);
            d.writeBytes("isomiso2avc1mp41");
            file.write(box("ftyp", ftyp.toByteArray()));
            // The 8 written here is a placeholder size; it stays 8 unless FinishWrite runs.
            mdatStart = file.getFilePointer();
            file.writeInt(8);
            file.writeBytes("mdat");
            // Only set once both boxes are written, so a failed header leaves WriteVideoSample
            // doing nothing.
            writing = true;
        } catch (IOException e) {
            writing = false;
        }
    }

    /**
     * Adds one NAL unit (buf[off..off+len), start code included) to the current frame; isLast
     * closes the frame.
     */
    public void WriteVideoSample(byte[] buf, int off, int len, int reserve, boolean isKey,
            boolean isLast, int scale) {
        if (!writing || buf == null) {
            return;
        }
        int start = off;
        int end = off + len;
        // Skips the start code: leading zeros, then a 1 only if at least two zeros came before it,
        // e.g. 00 00 00 01 67 starts at 67; anything else is taken whole from off.
        while (start < end && buf[start] == 0) {
            start++;
        }
        if (start < end && buf[start] == 1 && start - off >= 2) {
            start++;
        } else {
            start = off;
        }
        try {
            if (start < end) {
                // The low five bits of the NAL header give the unit type, e.g. 0x67 gives 7 and
                // 0x65 gives 5.
                int type = buf[start] & 0x1f;
                if (type == 7) {
                    // Only the first SPS and PPS are kept; they go to avcC, not into mdat.
                    if (sps == null) {
                        sps = copy(buf, start, end);
                    }
                } else if (type == 8) {
                    if (pps == null) {
                        pps = copy(buf, start, end);
                    }
                } else {
                    if (sampleOffset < 0) {
                        sampleOffset = file.getFilePointer();
                    }
                    // Big-endian 4-byte length in place of the start code, matching the length
                    // size declared in avcC.
                    file.writeInt(end - start);
                    file.write(buf, start, end - start);
                    sampleSize += 4 + end - start;
                    sampleSync |= isKey;
                }
            }
            // A frame of only SPS and PPS has size 0 and is not recorded as a sample.
            if (isLast && sampleSize > 0) {
                sizes.add(sampleSize);
                offsets.add(sampleOffset);
                if (sampleSync) {
                    // Taken after the add, so it is the 1-based number of this frame, e.g. 3 for
                    // the third.
                    syncSamples.add(sizes.size());
                }
                sampleSize = 0;
                sampleOffset = -1;
                sampleSync = false;
            }
        } catch (IOException e) {
            // Any write error stops the file; FinishWrite then returns without writing an index.
            writing = false;
        }
    }

    /** Ends the media data and writes the index. */
    public void FinishWrite() {
        if (!writing || file == null) {
            return;
        }
        writing = false;
        try {
            long end = file.getFilePointer();
            file.seek(mdatStart);
            // The size covers the mdat header too, e.g. 8 + 5000 bytes of data gives 5008.
            file.writeInt((int) (end - mdatStart));
            file.seek(end);
            // moov goes after the data, built from the lists collected per frame.
            file.write(moov());
        } catch (IOException e) {
            // the file stays without an index
        }
    }

    public void Close() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                // nothing more to do
            }
            file = null;
        }
        writing = false;
    }

    private byte[] moov() throws IOException {
        // E.g. 250 frames at 40 ticks give 10000, which is 10 s at timescale 1000.
        long duration = (long) sizes.size() * frameDuration;
        return box("moov", mvhd(duration), trak(duration));
    }

    private byte[] mvhd(long duration) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(timescale);
        d.writeInt((int) duration);
        // Rate 1.0 and volume 1.0 in fixed point, then reserved bytes.
        d.writeInt(0x00010000);
        d.writeShort(0x0100);
        d.write(new byte[10]);
        writeMatrix(d);
        d.write(new byte[24]);
        d.writeInt(2);
        return box("mvhd", b.toByteArray());
    }

    private byte[] trak(long duration) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        // Flags 3 mark the track enabled and in the movie; then zero times and track id 1.
        d.writeInt(3);
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(1);
        d.writeInt(0);
        d.writeInt((int) duration);
        d.write(new byte[8]);
        d.writeShort(0);
        d.writeShort(0);
        d.writeShort(0);
        d.writeShort(0);
        writeMatrix(d);
        // Width and height in 16.16 fixed point, e.g. 1280 becomes 0x05000000.
        d.writeInt((width & 0xffff) << 16);
        d.writeInt((height & 0xffff) << 16);
        byte[] tkhd = box("tkhd", b.toByteArray());
        return box("trak", tkhd, box("mdia", mdhd(duration), hdlr(), minf()));
    }

    private byte[] mdhd(long duration) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(timescale);
        d.writeInt((int) duration);
        d.writeShort(0x55c4);
        d.writeShort(0);
        return box("mdhd", b.toByteArray());
    }

    private byte[] hdlr() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeInt(0);
        d.writeInt(0);
        // Handler type for video; the name after the reserved bytes is NUL-terminated.
        d.writeBytes("vide");
        d.write(new byte[12]);
        d.writeBytes("VideoHandler");
        d.writeByte(0);
        return box("hdlr", b.toByteArray());
    }

    private byte[] minf() throws IOException {
        byte[] vmhd = box("vmhd", new byte[] { 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0 });
        // Flag 1 says the media data is in this same file.
        byte[] url = box("url ", new byte[] { 0, 0, 0, 1 });
        byte[] dref = box("dref", new byte[] { 0, 0, 0, 0, 0, 0, 0, 1 }, url);
        return box("minf", vmhd, box("dinf", dref), stbl());
    }

    private byte[] stbl() throws IOException {
        int n = sizes.size();
        ByteArrayOutputStream b;
        DataOutputStream d;

        b = new ByteArrayOutputStream();
        d = new DataOutputStream(b);
        d.writeInt(0);
        // One stts entry: all n samples share frameDuration.
        d.writeInt(1);
        d.writeInt(n);
        d.writeInt(frameDuration);
        byte[] stts = box("stts", b.toByteArray());

        b = new ByteArrayOutputStream();
        d = new DataOutputStream(b);
        d.writeInt(0);
        // With no key frame flagged the table has zero entries.
        d.writeInt(syncSamples.size());
        for (int s : syncSamples) {
            d.writeInt(s);
        }
        byte[] stss = box("stss", b.toByteArray());

        b = new ByteArrayOutputStream();
        d = new DataOutputStream(b);
        d.writeInt(0);
        // One stsc entry: from chunk 1, one sample per chunk, description 1; so each frame is its
        // own chunk and stco holds one offset per frame.
        d.writeInt(1);
        d.writeInt(1);
        d.writeInt(1);
        d.writeInt(1);
        byte[] stsc = box("stsc", b.toByteArray());

        b = new ByteArrayOutputStream();
        d = new DataOutputStream(b);
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(n);
        for (int s : sizes) {
            d.writeInt(s);
        }
        byte[] stsz = box("stsz", b.toByteArray());

        b = new ByteArrayOutputStream();
        d = new DataOutputStream(b);
        d.writeInt(0);
        d.writeInt(n);
        for (long o : offsets) {
            // 32-bit offsets, written in the order the frames finished.
            d.writeInt((int) o);
        }
        byte[] stco = box("stco", b.toByteArray());

        return box("stbl", stsd(), stts, stss, stsc, stsz, stco);
    }

    private byte[] stsd() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.write(new byte[6]);
        d.writeShort(1);
        d.write(new byte[16]);
        d.writeShort(width);
        d.writeShort(height);
        d.writeInt(0x00480000);
        d.writeInt(0x00480000);
        d.writeInt(0);
        d.writeShort(1);
        d.write(new byte[32]);
        d.writeShort(0x18);
        d.writeShort(-1);
        byte[] avc1 = box("avc1", b.toByteArray(), avcC());

        b = new ByteArrayOutputStream();
        d = new DataOutputStream(b);
        d.writeInt(0);
        d.writeInt(1);
        return box("stsd", b.toByteArray(), avc1);
    }

    private byte[] avcC() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(1);
        // Profile, compatibility and level come from the SPS bytes after its NAL header, e.g. 67
        // 42 00 1e gives 0x42, 0x00, 0x1e; without an SPS the fixed values are used.
        d.writeByte(sps != null && sps.length > 3 ? sps[1] : 66);
        d.writeByte(sps != null && sps.length > 3 ? sps[2] : 0);
        d.writeByte(sps != null && sps.length > 3 ? sps[3] : 30);
        // Reserved bits plus a length size of 4 bytes, the prefix WriteVideoSample writes.
        d.writeByte(0xff);
        d.writeByte(0xe0 | (sps != null ? 1 : 0));
        if (sps != null) {
            d.writeShort(sps.length);
            d.write(sps);
        }
        d.writeByte(pps != null ? 1 : 0);
        if (pps != null) {
            d.writeShort(pps.length);
            d.write(pps);
        }
        return box("avcC", b.toByteArray());
    }

    private static void writeMatrix(DataOutputStream d) throws IOException {
        // Unity matrix: 1.0 on the diagonal in 16.16, and 1.0 in 2.30 for the last entry.
        int[] m = { 0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000 };
        for (int v : m) {
            d.writeInt(v);
        }
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        // Size counts the 8-byte header plus all parts, e.g. parts of 4 and 12 bytes give 24.
        int size = 8;
        for (byte[] p : parts) {
            size += p.length;
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream(size);
        DataOutputStream d = new DataOutputStream(b);
        d.writeInt(size);
        // writeBytes keeps the low byte of each character, so type must be four ASCII characters.
        d.writeBytes(type);
        for (byte[] p : parts) {
            d.write(p);
        }
        return b.toByteArray();
    }

    /**
     * Copies the unit without its start code, as avcC stores it.
     */
    private static byte[] copy(byte[] buf, int start, int end) {
        byte[] out = new byte[end - start];
        System.arraycopy(buf, start, out, 0, out.length);
        return out;
    }
}
