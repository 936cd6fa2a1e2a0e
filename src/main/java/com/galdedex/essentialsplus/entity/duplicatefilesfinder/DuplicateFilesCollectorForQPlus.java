package com.galdedex.essentialsplus.entity.duplicatefilesfinder;

import androidx.documentfile.provider.DocumentFile;

import java.util.HashSet;

/**
 * DuplicateFilesCollector for API 29 and up: the file is a DocumentFile of the chosen tree, and
 * filePath holds document URI strings. Equality is identity, as in DuplicateFilesCollector.
 */
public class DuplicateFilesCollectorForQPlus {

    private DocumentFile file;
    /**
     * "image", "audio", "video" or "other".
     */
    private String fileType;
    private String fileHash;
    private Long fileSize;
    private boolean delete;
    private HashSet<String> filePath;

    public DocumentFile getFile() {
        return file;
    }

    public void setFile(DocumentFile file) {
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
