package common.mp4;

/**
 * Header state of a recording's H.264 stream. Mp4Writer itself picks up the SPS and PPS, so there
 * is nothing to keep here; Clear() marks the start and end of a recording.
 */
public class H264HeaderParser {

    public void Clear() {
    }
}
