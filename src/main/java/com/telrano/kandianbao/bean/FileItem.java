package com.telrano.kandianbao.bean;

/**
 * One recording file in adapter/FilesViewAdapter, ordered by its name (which starts with the
 * recording's start time).
 */
public class FileItem implements Comparable<FileItem> {

    private final String fileName;

    public FileItem(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public int compareTo(FileItem other) {
        return fileName.compareTo(other.fileName);
    }
}
