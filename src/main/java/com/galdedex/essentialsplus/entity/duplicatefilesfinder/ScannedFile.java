package com.galdedex.essentialsplus.entity.duplicatefilesfinder;

import java.util.HashSet;

/**
 * What the duplicate finder keeps of one scanned file of type F. Once grouped, filePath holds the paths
 * of every copy with the same content. Equality is identity, which the grouping's contains checks rely on.
 */
public abstract class ScannedFile<F> {

    private F file;
    /**
     * "image", "audio", "video" or "other".
     */
    private String fileType;
    private String fileHash;
    private Long fileSize;
    private boolean delete;
    private HashSet<String> filePath;

    public F getFile() {
        return file;
    }

    public void setFile(F file) {
        this.file = file;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    /**
     * Boxed: null until set, and compared with equals.
     */
    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public HashSet<String> getFilePath() {
        return filePath;
    }

    public void setFilePath(HashSet<String> filePath) {
        this.filePath = filePath;
    }
}
