/*
 * Holds four strings that are set once in the constructor and only read afterwards. It implements
 * Serializable so that it can travel as a serialized extra.
 */
package com.sydefen.bean;

import java.io.Serializable;

/**
 * A device's cloud-stored file as the cloud screen receives it in the "_dev" extra.
 */
public class BaseDevice implements Serializable {
    /**
     * A fixed value lets a stored copy read back after recompiling, as long as the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    private String gid;
    private String fileName;
    private String fileHash;
    private String token;

    public BaseDevice(String gid, String fileName, String fileHash, String token) {
        this.gid = gid;
        this.fileName = fileName;
        this.fileHash = fileHash;
        this.token = token;
    }

    public String getGid() {
        return gid;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileHash() {
        return fileHash;
    }

    public String getToken() {
        return token;
    }
}
