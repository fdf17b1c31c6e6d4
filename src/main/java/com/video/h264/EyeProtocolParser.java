/*
 * Splits a byte stream of length-prefixed packets into TLV records and routes each record by its
 * tlv_type. Each parse call reads at most one packet from the EyeParseParam buffer, between its
 * read and write positions. It moves the read position past a complete packet, then walks that
 * packet's TLV entries. Video frames, audio (when enabled) and several responses go to the
 * EyeProtocolParserCallBack given at construction; the other responses are handled in place by
 * deserializing a TLV_V_* value and mostly logging it. stop makes parse report an error until
 * reset is called, and setAudio controls whether audio TLVs reach the callback.
 */
package com.video.h264;

import common.util.Log;

import java.io.IOException;

/**
 * Because one parse call consumes at most one complete packet, a caller that has buffered several
 * packets has to call parse repeatedly until it no longer returns ParserStateSuc.
 */
public class EyeProtocolParser {
    /**
     * Receiver for decoded packets; every buffer and offset pair it gets points at a TLV value
     * inside the parse buffer, 4 bytes past that TLV's type/length header.
     */
    public interface EyeProtocolParserCallBack {

        void OnVersionInfoResponse(byte[] buffer, int offset);

        /**
         * Receives the result field of the login TLV exactly as deserialized, with no mapping to
         * success or failure.
         */
        void OnLoginResponse(short result);

        void OnDVSInforRequest(int channleNumber, byte[] companyIdentity, byte[] equipmentIdentity, byte[] equipmentName);

        /**
         * result is true only when the deserialized result byte equals 1; currentChannel is passed
         * through unchanged.
         */
        void OnChannelDataResponse(boolean result, byte currentChannel);

        /**
         * Called from OnVideoFrameInfoEx with the time and channel id of an extended frame-info
         * TLV.
         */
        void OnVideoFrameInfo(int time, byte channelID);

        /**
         * offset and length mark the frame payload in buffer; length may be the adjusted value
         * computed in parse rather than the declared TLV length.
         */
        void OnVideoPFrameData(byte[] buffer, int offset, int length);

        void OnVideoIFrameData(byte[] buffer, int offset, int length);

        /**
         * Receives a StreamDataFormat copied field by field from the TLV_V_StreamDataFormat of
         * type 199, 200 or 203.
         */
        void OnStreamFormatInfo(StreamDataFormat streamDataFormat);

        void TalkResponse(byte[] buffer, int offset);

        void videoModeResponse(short mode, VideoDataFormat vd);

        void ChannelVideoResponse(boolean succ);

        void OnAudioData(byte[] buffer, int offset, int length);

        void ErronData();
    }
    /**
     * Set once in the constructor; when it is null, parse returns ParserStateNone before reading
     * anything, so the handlers can call it without their own null checks.
     */
    private EyeProtocolParserCallBack mCallBack = null;
    /**
     * Set by stop and cleared by reset; parse checks it both before and after dispatching a
     * packet.
     */
    private boolean mStoped = false;
    /**
     * Outcome of one parse call: ParserStateSuc after a full packet is dispatched, ParserStateNone
     * when there is nothing or not enough to read, ParserStateErr on stop or an IOException, and
     * ParserStateErrDate when a length field is out of range.
     */
    public enum ParserState {
        ParserStateErr ,		// error
        ParserStateSuc ,		// success
        ParserStateNone,		// needn't parse
        ParserStateMaxChunk,
        ParserStateErrDate		// wrong Data
    };
    private static final String TAG = EyeProtocolParser.class.getSimpleName();
    /**
     * A null callback is accepted, but then every parse call returns ParserStateNone and consumes
     * nothing.
     */
    public EyeProtocolParser(EyeProtocolParserCallBack EyeProtocolParserCallBack) {
        mCallBack = EyeProtocolParserCallBack;
    }

    /**
     * Clears only the stop flag; audio stays off after a stop until setAudio(true) is called
     * again.
     */
    public void reset() {
        mStoped = false;
    }
    /**
     * Also switches audio off, so audio delivery has to be re-enabled explicitly after the next
     * reset.
     */
    public void stop() {
        mStoped = true;
        setAudio(false);
    }
    private boolean isStop() {
        return mStoped;
    }

    /**
     * When false, type-98 audio TLVs are skipped but still stepped over, so later TLVs in the same
     * packet are still read.
     */
    private boolean mAudio = false;
    public void setAudio(boolean audio) {
        mAudio = audio;
    }

    /**
     * Holds the sequence number from the most recent header read, including the header of a packet
     * that was still incomplete.
     */
    private int lastPackSeq=0;
    /**
     * Reads one packet starting at the read position and dispatches each of its TLVs in order. The
     * read position is advanced only once the whole packet is available, so a partial packet is
     * re-read from its header on a later call.
     */
    public ParserState parse(EyeParseParam p) {
        if(p == null) {
            return ParserState.ParserStateNone;
        }
        byte [] buffer = p.getBuffer();
        int oldPos = p.getPosRead();
        int lastPos = p.getPosWrite();
        // Resetting the new read position to the old one first makes every early return below
        // leave the stream position unchanged.
        p.setNewPosRead(oldPos);
        int new_pos = oldPos;

        if(null == mCallBack) {
            return ParserState.ParserStateNone;
        }

        if(isStop()) {
            return ParserState.ParserStateErr;
        }

        // An empty range means the writer has not added bytes since the last consumed packet.
        if(oldPos >= lastPos)
        {
            /** already parsed */
            return ParserState.ParserStateNone;
        }

        int canReadLen = lastPos - oldPos;
        try {
            // The 8-byte OwspPacketHeader has to be fully present before packet_length can be
            // read; fewer bytes returns ParserStateNone.
            if (canReadLen >= 8)
            {
                // TLV records start right after the 8-byte header.
                int posContant = new_pos + 8;
                OwspPacketHeader ownspHead = OwspPacketHeader.deserialize(buffer, new_pos);
                int packet_length = ownspHead.packet_length;

                // A length outside 0..200000 cannot be resynchronised, so the read position jumps
                // to the write position, dropping all buffered bytes, before ParserStateErrDate is
                // returned.
                if(packet_length<0 || 200000<packet_length)
                {
                    Log.e(TAG, "parse ERROR DATA packet_length = " + packet_length);
                    p.setNewPosRead(lastPos);
                    return  ParserState.ParserStateErrDate;
                }

                int packetSeq = ownspHead.packet_seq;
                lastPackSeq =  packetSeq;

                // packet_length counts the bytes after the first 4 header bytes, so a whole packet
                // spans packet_length + 4 bytes; for packet_length 20 the check needs 24 readable
                // bytes.
                if(!(canReadLen >= packet_length+4)) // 4 is the first 4 length of struct
                {
                    return  ParserState.ParserStateNone;
                }

                new_pos += packet_length+4;

                // The packet is marked consumed before its TLVs are checked, so a TLV error below
                // still skips this packet instead of re-reading it on the next call.
                p.setNewPosRead(new_pos);

                //dissect TLV
                int tlvLength = packet_length - 4; //4 is the first 4 length of struct
                // tlvLength is the TLV area, packet_length minus the 4 header bytes that follow
                // the length; for packet_length 20 that is 16 bytes. The loop needs more than 4
                // bytes left, so a trailing remainder of 4 bytes or fewer is ignored.
                while(tlvLength > 4)
                {
                    TLV_HEADER tlvHeader = TLV_HEADER.deserialize(buffer, posContant);
                    // A TLV's value has to fit in what remains after its own 4-byte header; with
                    // 16 bytes left, tlv_len may be at most 12. A larger value returns
                    // ParserStateErrDate and the rest of the packet is not dispatched.
                    if (tlvHeader.tlv_len < 0 || tlvHeader.tlv_len > tlvLength - 4)
                    {
                        Log.e(TAG, "parse ERROR DATA tlv_len = " + tlvHeader.tlv_len);
                        return ParserState.ParserStateErrDate;
                    }
                    switch (tlvHeader.tlv_type)
                    {
                        // These types are accepted and stepped over without any handling.
                        case 97:
                        case 99:
                        case 102: {
                        }
                        break;
                        case 57:
                            Log.e("", "alive response");
                        break;

                        case 39:
                        case 40:
                            Log.e("VERSION_INFO", tlvHeader.tlv_type + "");
                            // Each handler receives posContant + 4, skipping the TLV's own
                            // type/length header to reach its value.
                            OnVersionInfoResponse(buffer, posContant + 4);
                        break;

                        case 42:
                            OnLoginResponse(buffer, posContant + 4);
                        break;
                        case 52:
                            onPTZResponse(buffer, posContant + 4);
                        break;
                        case 65:
                            OnChannelDataResponse(buffer, posContant + 4);
                        break;
                        case 70:
                        case 71: {
                            OnDVSInforRequest(buffer, posContant + 4);
                        }
                        break;
                        case 98: {
                            // Audio payloads reach the callback only after setAudio(true), and
                            // stop clears this switch.
                            if(mAudio) {
                                OnAudioData(buffer, posContant + 4, tlvHeader.tlv_len);
                            }
                        }
                        break;

                        case 100: {
                            // When the declared length leaves more than 24 bytes of the packet
                            // unaccounted for, the delivered length becomes packet_length - 24,
                            // capped by the remaining budget minus 4. Example: packet_length 1000
                            // with tlv_len 900 as the first TLV (budget 996) gives min(976, 992) =
                            // 976.
                            if ((packet_length - tlvHeader.tlv_len) > 24)
                            {
                                Log.e("", "IFrame:" + tlvHeader.tlv_len + "-packet_length:" + packet_length);

                                tlvHeader.tlv_len = Math.min(packet_length - 24, tlvLength - 4);
                            }
                            OnVideoIFrameData(buffer, posContant + 4, tlvHeader.tlv_len);
                        }
                        break;
                        case 101:
                        case 109: {
                            // Same length adjustment as for I-frames: with packet_length 500,
                            // tlv_len 300 and budget 496, the delivered length becomes min(476,
                            // 492) = 476.
                            if ((packet_length - tlvHeader.tlv_len) > 24) {
                                tlvHeader.tlv_len = Math.min(packet_length - 24, tlvLength - 4);
                                Log.e("", "PFrame Incomplete");
                            }
                            OnVideoPFrameData(buffer, posContant + 4, tlvHeader.tlv_len);
                        }
                        break;
                        case 199:
                        case 200:
                        case 203: {
                            // All three types carry the same stream-format layout and share one
                            // handler.
                            OnStreamFormatInfo(buffer, posContant + 4);
                        }
                        break;

                        case 353: {
                            ChannelVideoResponse(buffer, posContant + 4);
                        }
                        break;

                        case 45:
                        {

                            StreamDataRespons(buffer, posContant + 4);
                        }
                        break;
                        case 67:
                        {
                            StopStreamDataRespons(buffer, posContant + 4);
                            break;
                        }
                        case 432:
                        {
                            Log.e("", "video mode rsp");
                            videoModeResponse(buffer, posContant + 4);
                        }
                        break;
                        case 312:
                        {
                            ConfiResponse(buffer, posContant + 4);
                        }
                        break;

                        case 332:
                        {
                            TalkResponse(buffer, posContant + 4);
                        }
                        break;
                        case 334:
                        {
                            SearchRecordResponse(buffer, posContant + 4);
                        }
                        break;
                        case 337:
                        {
                            PlayRecordResponse(buffer, posContant + 4);
                        }
                        break;
                        case 335:
                        {
                            GetRecordFileInfo(buffer, posContant + 4);
                        }
                        break;
                        case 351:
                        {
                            SwitchGroupChannelResponse(buffer, posContant + 4);
                        }
                        break;

                        case 402:
                        {
                            System.out.println("色彩返回");
                        }
                        // falls through to the shared config response handling
                        case 404:
                        case 406:
                        case 408:
                        case 410:
                        case 412:
                        case 414:
                        case 416:
                        case 418:
                        case 420:
                        case 422:
                        case 424:
                        {
                            // The type is passed through because each config type selects a
                            // different response layout in configGetRsponse.
                            configGetRsponse(buffer, posContant + 4,
                                    tlvHeader.tlv_type);
                        }
                        break;

                        default: {
                            // Unknown types are logged and skipped; the step below still moves
                            // past them using their declared length.
                            Log.e("Eye**Parser", "other cmd:type:" + tlvHeader.tlv_type
                                    + "-len:" + tlvHeader.tlv_len);
                        }
                        break;
                    }
                    /* next offset */
                    posContant += tlvHeader.tlv_len + 4; //4 is the first 4 length of struct
                    // The step uses tlv_len after any frame-length adjustment, so an adjusted
                    // frame also changes where the next TLV is read: in the 1000-byte example, 996
                    // - 4 - 976 leaves 16 bytes.
                    tlvLength -= 4;
                    tlvLength -= tlvHeader.tlv_len;
                }

                // stop may have been called while TLVs were being dispatched; the packet is
                // already consumed at this point, but the caller is told to stop.
                if(isStop()) {
                    return ParserState.ParserStateErr;
                }
            }
            else
            {
                return ParserState.ParserStateNone;
            }
        } catch (IOException e) {
            // An IOException from the packet header leaves the read position unchanged; one from a
            // TLV header comes after the packet has already been marked consumed.
            e.printStackTrace();
            return ParserState.ParserStateErr;
        }
        return ParserState.ParserStateSuc;
    }

    /**
     * Inner, non-static class, so an instance is created through a parser; it copies a
     * TLV_V_StreamDataFormat into public fields for the callback.
     */
    public class StreamDataFormat {
        public byte videoChannel ;
        public byte audioChannel  ;
        public byte dataType  ;
        public byte reserve  ;

        public int codecId ;
        public int videobitrate;
        public short width  ;
        public short height ;
        public byte framerate;
        public byte colorDepth;
        public short videoreserve;

        public int samplesPerSecond;
        public int audiobitrate;
        public short waveFormat ;
        public short channelNumber;

        public short blockAlign;
        public short bitsPerSample;
        public short frameInterval;
        public short audioreserve;

        public StreamDataFormat(TLV_V_StreamDataFormat streamDataFormat){
            videoChannel = streamDataFormat.videoChannel;
            audioChannel = streamDataFormat.audioChannel;
            dataType = streamDataFormat.dataType;
            reserve = streamDataFormat.reserve;

            codecId = streamDataFormat.codecId;
            videobitrate = streamDataFormat.videobitrate;
            width = streamDataFormat.width;
            height = streamDataFormat.height;
            framerate = streamDataFormat.framerate;
            colorDepth = streamDataFormat.colorDepth;
            videoreserve = streamDataFormat.videoreserve;

            samplesPerSecond = streamDataFormat.samplesPerSecond;
            audiobitrate = streamDataFormat.audiobitrate;
            waveFormat = streamDataFormat.waveFormat;
            channelNumber = streamDataFormat.channelNumber;
            blockAlign = streamDataFormat.blockAlign;
            bitsPerSample = streamDataFormat.bitsPerSample;
            // frameInterval here comes from the TLV's audioframeInterval field.
            frameInterval = streamDataFormat.audioframeInterval;
            audioreserve = streamDataFormat.audioreserve;
        }

    }
    /**
     * Inner, non-static class that copies an OWSP_VideoDataFormat field by field.
     */
    public class VideoDataFormat {
        public int codec;
        public int bitrate;
        public short  width;
        public short height;
        public byte framerate;
        public byte colorDepth;
        public byte frameInterval;
        public byte reserve;

        public VideoDataFormat(OWSP_VideoDataFormat videoDataFormat){
            codec = videoDataFormat.codec;
            bitrate = videoDataFormat.bitrate;
            width = videoDataFormat.width;
            height = videoDataFormat.height;
            framerate = videoDataFormat.framerate;
            colorDepth = videoDataFormat.colorDepth;
            frameInterval = videoDataFormat.frameInterval;
            reserve = videoDataFormat.reserve;
        }
    }

    /**
     * Deserializes the record-file info value into locals; a deserialization IOException is
     * printed and the method returns.
     */
    public void GetRecordFileInfo(byte[] buffer, int offset) {
        TLV_V_FileInfo TlvFileInfo = null;
        try {
            TlvFileInfo = TLV_V_FileInfo.deserialize(buffer, offset);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        byte[] fileName = TlvFileInfo.fileName;
        int deviceId = TlvFileInfo.deviceId;
        int length = TlvFileInfo.length;
        int frames = TlvFileInfo.frames;
        byte channel = TlvFileInfo.channel;
        byte[] reserve = TlvFileInfo.reserve;
    }

    /**
     * Logs whether the play-record result byte equals 1.
     */
    public void PlayRecordResponse(byte[] buffer, int offset) {
        TLV_V_PlayRecordResponse TlvPlayRecordResponse = null;
        try {
            TlvPlayRecordResponse = TLV_V_PlayRecordResponse.deserialize(buffer,
                    offset);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        byte result = TlvPlayRecordResponse.result;
        byte reserve = TlvPlayRecordResponse.reserve;
        Log.e("playRecodeResponse", (result == 1) + "");
    }

    /**
     * Deserializes the search response into locals; on IOException it prints the trace and
     * returns.
     */
    public void SearchRecordResponse(byte[] buffer, int offset){
        TLV_V_SearchFileResponse TlvSearchFileResponse = null;
        try {
            TlvSearchFileResponse = TLV_V_SearchFileResponse.deserialize(buffer,
                    offset);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        byte result = TlvSearchFileResponse.result;
        byte count = TlvSearchFileResponse.count;
        byte reserve = TlvSearchFileResponse.reserve;
    }

    /**
     * Forwards the raw value offset; the callback does its own decoding of the talk payload.
     */
    public void TalkResponse(byte[] buffer, int offset){
        mCallBack.TalkResponse(buffer, offset);
    }

    public void ConfiResponse(byte[] buffer, int offset) {
        TLV_V_ConfigResponse TlvConfigResponse = null;
        try {
            TlvConfigResponse = TLV_V_ConfigResponse.deserialize(buffer, offset);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        short result = TlvConfigResponse.result;
        short reserve = TlvConfigResponse.reserve;
        // Only a result of exactly 1 is logged as success; any other value is logged as failure.
        if (result == 1) {
            Log.e("ConfigResponse", "success");
        } else {
            Log.e("ConfigResponse", "Fail");
        }
    }

    /**
     * Handles types 199, 200 and 203; a deserialization failure is printed and nothing reaches the
     * callback.
     */
    private void OnStreamFormatInfo(byte[] buffer, int offset)
    {
        TLV_V_StreamDataFormat TlvStreamDataFormat = null;
        try {
            TlvStreamDataFormat = TLV_V_StreamDataFormat.deserialize(buffer,  offset);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        StreamDataFormat sdf=new StreamDataFormat(TlvStreamDataFormat);
        mCallBack.OnStreamFormatInfo(sdf);
    }

    public void OnAudioData(byte[] buffer, int offset, int length){
        mCallBack.OnAudioData(buffer, offset, length);
    }

    /**
     * Passes the buffer region through unchanged; the length already reflects any adjustment made
     * in parse.
     */
    private void  OnVideoPFrameData(byte[] buffer, int offset, int length) {
        mCallBack.OnVideoPFrameData(buffer, offset, length);

    }

    private void  OnVideoIFrameData(byte[] buffer, int offset, int length) {
        mCallBack.OnVideoIFrameData(buffer, offset, length);
    }

    /**
     * Redundant with the null check in parse, but it keeps this path guarded if it is reached
     * another way.
     */
    private void OnVersionInfoResponse(byte[] buffer, int offset) {
        if(null == mCallBack)
            return;

        mCallBack.OnVersionInfoResponse(buffer,offset);
    }

    /**
     * A deserialization failure prints the trace and skips the callback, so the listener then gets
     * no login result for this packet.
     */
    private void OnLoginResponse(byte[] buffer, int offset) {

        TLV_V_LoginResponse loginReplayInfo = null;
        try {
            loginReplayInfo = TLV_V_LoginResponse.deserialize(buffer, offset);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Log.e("", "login result:" + loginReplayInfo.result);
        mCallBack.OnLoginResponse(loginReplayInfo.result);
    }

    /**
     * Passes the deserialized channel count and the three identity byte arrays straight to the
     * callback.
     */
    private void OnDVSInforRequest(byte[] buffer, int offset) {
        TLV_V_DeviceInfo deviceInfo = null;
        try {
            deviceInfo = TLV_V_DeviceInfo.deserialize(buffer, offset);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mCallBack.OnDVSInforRequest(deviceInfo.channleNumber,
                deviceInfo.companyIdentity,
                deviceInfo.equipmentIdentity,
                deviceInfo.equipmentName);
    }
    /**
     * Handles type 52; only result value 1 is logged as success.
     */
    public void onPTZResponse(byte[] buffer, int offset)
    {
        TLV_V_PTZControlResponse TlvPTZControlResponse = null;
        try {
            TlvPTZControlResponse = TLV_V_PTZControlResponse.deserialize(buffer,
                    offset);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        short result = TlvPTZControlResponse.result;
        short reserve = TlvPTZControlResponse.reserve;
        if(result==1)
            Log.e("", "PTZ success");
        else
            Log.e("", "PTZ Fail");
    }
    private void OnChannelDataResponse(byte[] buffer, int offset){
        TLV_V_ChannelResponse channelResponse = null;
        try {
            channelResponse = TLV_V_ChannelResponse.deserialize(buffer, offset);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Maps result byte 1 to true and every other value to false.
        boolean result = (channelResponse.result == 1)? true:false;
        byte  currentChannel = channelResponse.currentChannel;
        mCallBack.OnChannelDataResponse(result,
                currentChannel);
    }

    /**
     * Index of the last frame-info record seen; it starts at 0, so a first record with frameIndex
     * 0 counts as a repeat.
     */
    int lastFrameIndex;
    private boolean isSameFrame;
    /**
     * Sets isSameFrame when frameIndex matches the previous one; otherwise it stores the new index
     * as the one to compare against next.
     */
    private void OnVideoFrameInfo(byte[] buffer, int offset) throws IOException {
        TLV_V_VideoFrameInfo videoFrameInfo = null;
        try {
            videoFrameInfo = TLV_V_VideoFrameInfo.deserialize(buffer, offset);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        {
            if(lastFrameIndex == videoFrameInfo.frameIndex) isSameFrame = true;
            else{
                isSameFrame = false;
                lastFrameIndex = videoFrameInfo.frameIndex;
            }
        }
    }

    /**
     * Forwards time and channel id from the extended frame-info record, then logs its dataSize.
     */
    private void OnVideoFrameInfoEx(byte[] buffer, int offset) throws IOException {
        TLV_V_VideoFrameInfoEx videoFrameInfoEx = null;
        try {
            videoFrameInfoEx = TLV_V_VideoFrameInfoEx.deserialize(buffer, offset);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        mCallBack.OnVideoFrameInfo(videoFrameInfoEx.time,
                videoFrameInfoEx.channelId);
        Log.e("Eye**parser:", "dataSize:" + videoFrameInfoEx.dataSize);
    }

    /**
     * Deserializes the stream-data response into locals; a deserialization IOException is printed
     * and the method returns.
     */
    public void StreamDataRespons(byte[] buffer, int offset) {
        TLV_V_StreamDataResponse StreamDataResponse = null;
        try {
            StreamDataResponse = TLV_V_StreamDataResponse.deserialize(buffer, offset);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        short result = StreamDataResponse.result;
        short reserve = StreamDataResponse.reserve;
    }
    /**
     * Only result 1 is logged as success; any other value is logged as failure.
     */
    public void StopStreamDataRespons(byte[] buffer, int offset) {
        TLV_V_StopStreamDataResponse stopResponse = null;
        try {
            stopResponse = TLV_V_StopStreamDataResponse.deserialize(buffer, offset);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        short result = stopResponse.result;
        short reserve = stopResponse.reserve;
        if(result==1)
            Log.e("stopStream", "success");
        else
            Log.e("stopStream", "Fail");
    }
    /**
     * Handles type 353; on success it expands the channel mask for logging. The callback gets true
     * only for result 1 and is skipped entirely if deserialization fails.
     */
    public void ChannelVideoResponse(byte[] buffer, int offset){
        TLV_V_ChannelVideoResponse channelVideoresponse=null;
        try {
            channelVideoresponse = TLV_V_ChannelVideoResponse.deserialize(buffer, offset);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        short result = channelVideoresponse.result;
        int currentChannelMask = channelVideoresponse.currentChannelMask;
        if(result==1){
            Log.e("通道追加", "成功");
            // The int mask is widened to long, so a non-negative mask keeps its bit pattern.
            int currentChannels[] = convertBinary1(currentChannelMask);
            for(int i=0;i<currentChannels.length;i++)
                Log.e("Channel[]"+i, currentChannels[i] + "");
        } else{
            Log.e("通道追加", "失败");
        }
        mCallBack.ChannelVideoResponse((result==1)?true:false);
        Log.e("currentChannelMask", currentChannelMask + "");
    }

    /** Converts a channel bit mask into the list of 1-based channel numbers. */
    private static int[] convertBinary1(long currentChannelMask) {

        // A mask of 1 never enters the loop below, because the loop stops at 1, so channel 1 is
        // returned directly.
        if(currentChannelMask==1)
        {
            int currentChannels[] = new int[1];
            currentChannels[0] = 1;
            System.out.println("0" + ":" + currentChannels[0]);
            return currentChannels;
        }

        // Collects 1-based channel numbers as comma-separated text; bit 0 is channel 1.
        StringBuffer sb = new StringBuffer();
        int count = 1;
        long mod = 0;
        // Each pass tests the low bit for channel count, then halves the mask. When the mask drops
        // to 1, its remaining top bit is the next channel. Example: 6 (binary 110) gives bit 0
        // clear, count 2, mask 3; then bit set, add 2, count 3, mask 1, add 3, so the result is
        // [2, 3]. For a mask of 5 the result is [1, 3].
        while ((currentChannelMask != 0) && (currentChannelMask) != 1) {
            mod = currentChannelMask % 2;
            if (mod==1) {
                if (sb.length() == 0) {
                    sb.append(count);
                } else {
                    sb.append("," + count);
                }
            }
            count++;
            currentChannelMask = (currentChannelMask) / 2;
            // When the mask becomes 1, count is already the number of its top bit, so that channel
            // is appended here. When it becomes 0, this branch also appends count.
            if (currentChannelMask == 0 || currentChannelMask == 1) {
                if (sb.length() == 0) {
                    sb.append(count);
                } else {
                    sb.append("," + count);
                }
            }
        }
        // A mask of 0 skips the loop and leaves sb empty; splitting "" yields one empty element,
        // which is why the emptiness check below tests sb rather than the array.
        String[] channelTexts = sb.toString().split(",");
        if (sb.length() == 0){//说明无通道在录像
            return new int[0];
        }
        else{
            int currentChannels[] = new int[channelTexts.length];
            for (int i = 0; i < channelTexts.length; i++) {
                currentChannels[i] = Integer.parseInt(channelTexts[i]);
                System.out.println(i + ":" + currentChannels[i]);
            }
            return currentChannels;
        }
    }
    /**
     * Handles type 351; on result 1 it expands the channel mask for logging. Nothing is sent to
     * the callback.
     */
    public void SwitchGroupChannelResponse(byte[] buffer, int offset){
        TLV_V_SwitchChannelGroupResponse GSresponse=null;
        try {
            GSresponse = TLV_V_SwitchChannelGroupResponse.deserialize(buffer, offset);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        short result = GSresponse.result;
        int currentChannelMask = GSresponse.currentChannelMask;
        int reserve = GSresponse.reserve;
        boolean groupResponse=false;
        groupResponse=(result==1)?true:false;
        if(groupResponse){
            Log.e("通道组切换","成功");
            int currentChannels[]=convertBinary1(currentChannelMask);
            for(int i=0;i<currentChannels.length;i++)
                Log.e("Channel[]"+i, currentChannels[i] + "");
        }  else{
            Log.e("通道组切换", "失败");
        }
    }

    /** config get response 日志打印 */
    public void configGetRsponse(byte[] buffer, int offset,int type) {
        // Each branch deserializes the layout for its config type and prints its fields. break
        // inside try leaves the switch after printing; on IOException the trace is printed and the
        // break after the catch ends the case. Type 424 reaches this method but matches no case,
        // so it has no effect.
        switch (type)
        {
            /** 颜色，相机参数设置 */
            case 402:
            {
                // Type 402 arrives here through the fall-through in parse and carries camera
                // colour settings.
                TLV_V_CameraColorResponse cameraColor = null;
                try {
                    cameraColor = TLV_V_CameraColorResponse
                            .deserialize(buffer, offset);
                    System.out.println("deviceId"+cameraColor.deviceId+"channel"+cameraColor.channel+"contrast"+cameraColor.contrast+"brightness"+cameraColor.brightness+"hue"+cameraColor.hue+"saturation"+cameraColor.saturation+"sharpness"+cameraColor.sharpness+"reserve"+cameraColor.reserve);
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
        /** 录像参数设置 */
            case 404:
            case 406:
            case 408:
            case 410:
            case 412:
            {
                byte[][]  schedularRecord2=new byte[7][24];
                TLV_V_RecordResponse record = null;
                try {
                    record = TLV_V_RecordResponse
                            .deserialize(buffer, offset);
                    System.out.println("deviceId2"+record.deviceId+"fps"+record.fps+"quality"+record.quality+"audio"+record.audio+"schedule"+record.schedule+"mode"+record.mode+
                            "resolution"+record.resolution+"bitrate"+record.bitrate);
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
    	/** 各通道视频编码参数设置 */
            case 414:
                // Type 414 carries one channel's video encoding settings.
                TLV_V_VideoEncodeResponse encode = null;
                try {
                    encode = TLV_V_VideoEncodeResponse
                            .deserialize(buffer, offset);
                    System.out.println("deviceId3"+encode.deviceId+"channel3"+encode.channel+"codec"+encode.codec+"bitrate3"+encode.bitrate+"width"+encode.width+"height"+encode.height+
                            "framerate"+encode.framerate+"colorDepth"+encode.colorDepth+"frameInterval"+encode.frameInterval+"videoreserve"+encode.videoreserve);
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        /** 各通道音频编码参数设置 */
            case 416:
                // Type 416 carries one channel's audio encoding settings.
                TLV_V_AudioEncodeResponse Audioencode = null;
                try {
                    Audioencode = TLV_V_AudioEncodeResponse
                            .deserialize(buffer, offset);
                    System.out.println("deviceId4"+Audioencode.deviceId+"channel4"+Audioencode.channel+"samplesPerSecond"+Audioencode.samplesPerSecond+"audiobitrate"+Audioencode.audiobitrate+
                            "waveFormat"+Audioencode.waveFormat+"channelNumber"+Audioencode.channelNumber+"blockAlign"+Audioencode.blockAlign+"bitsPerSample"+Audioencode.bitsPerSample +
                            "frameInterval4"+Audioencode.frameInterval+"audioreserve"+Audioencode.audioreserve);
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        /** 网络参数设置 */
            case 418:
                TLV_V_NetworkResponse net = null;
                try {
                    net = TLV_V_NetworkResponse.deserialize(buffer, offset);
                    // The address, name and MAC byte arrays are turned into text with the platform
                    // default charset, so any unused bytes in those arrays end up in the printed
                    // text.
                    System.out.println("deviceId5"+net.deviceId+"hostIP"+new String(net.hostIP)+"hostName"+new String(net.hostName)+"gateway"+new String(net.gateway)+
                            "dnsServer"+new String(net.dnsServer)+"dnsServer2"+new String(net.dnsServer2)+"subnetMask"+new String(net.subnetMask)+"tcpPort"+net.tcpPort+
                            "udpPort"+net.udpPort+"httpPort"+net.httpPort+"mobilePort"+net.mobilePort+"mac"+new String(net.mac)+"bitrate5"+net.bitrate+"IPMode"+net.IPMode);
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        /** 系统参数设置 */
            case 420:
            // Types 420 and 422 share the system settings layout.
            case 422:
                TLV_V_SystemResponse sys = null;
                try {
                    sys = TLV_V_SystemResponse.deserialize(buffer, offset);
                    System.out.println("deviceId6"+sys.deviceId+"deviceName"+new String(sys.deviceName) + "hdOverwrite"+sys.hdOverwrite+"hdOverwrite"+sys.hdOverwrite+"videoFormat"+sys.videoFormat+
                            "language"+sys.language+"dateFormat"+sys.dateFormat+"timeFormat"+sys.timeFormat);
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    private void videoModeResponse(byte[] buffer, int offset) {
    }

    /**
     * Deserializes the alarm-control response into locals; a deserialization IOException is
     * printed and the method returns.
     */
    private void onAlarmControlResponse(byte[] buffer, int offset)
    {
        TLV_V_AlarmControlResponse cb = null;
        try {
            cb = TLV_V_AlarmControlResponse.deserialize(buffer, offset);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        short result = cb.result;
        short reserve = cb.reserve;
    }
}
