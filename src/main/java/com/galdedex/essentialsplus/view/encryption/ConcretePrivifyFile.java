package com.galdedex.essentialsplus.view.encryption;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A PrivifyFile backed by a file on storage.
 */
public class ConcretePrivifyFile extends PrivifyFile {
    private final File file;

    public ConcretePrivifyFile(String path) {
        file = new File(path);
    }

    /** The files of the list, with each directory replaced by the files under it. */
    public static List<PrivifyFile> expandDirectories(List<PrivifyFile> files) {
        List<PrivifyFile> expanded = new ArrayList<>();
        for (PrivifyFile privifyFile : files) {
            if (privifyFile instanceof ConcretePrivifyFile && ((ConcretePrivifyFile) privifyFile).file.isDirectory()) {
                expanded.addAll(expandDirectories(privifyFile.getFiles()));
            } else {
                expanded.add(privifyFile);
            }
        }
        return expanded;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public String getPath() {
        return file.getAbsolutePath();
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public long getSize() {
        return file.length();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return new FileOutputStream(file);
    }

    @Override
    public PrivifyFile asEncrypted(PrivifyFile dir) {
        String parent = dir != null ? dir.getPath() : file.getParent();
        return new ConcretePrivifyFile(new File(parent, file.getName() + ENCRYPTED_EXTENSION).getAbsolutePath());
    }

    @Override
    public PrivifyFile asPlain() {
        String path = getPath();
        if (path.endsWith(ENCRYPTED_EXTENSION)) {
            path = path.substring(0, path.length() - ENCRYPTED_EXTENSION.length());
        }
        return new ConcretePrivifyFile(path);
    }

    @Override
    public PrivifyFile getParent() {
        return new ConcretePrivifyFile(file.getAbsoluteFile().getParent());
    }

    @Override
    public List<PrivifyFile> getFiles() {
        List<PrivifyFile> files = new ArrayList<>();
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                files.add(new ConcretePrivifyFile(child.getAbsolutePath()));
            }
        }
        return files;
    }

    @Override
    public boolean delete() {
        return file.delete();
    }
}
