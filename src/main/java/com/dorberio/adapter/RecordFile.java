package com.dorberio.adapter;

/**
 * A recording on a device: the file to ask for when a source plays back (GlobalUtil.recorFile).
 */
public class RecordFile {
    public int deviceId;
    public String fileName;
    public OWSP_DateTime startTime;
    public byte channel;
}
