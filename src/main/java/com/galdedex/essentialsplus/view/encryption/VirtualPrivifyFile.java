package com.galdedex.essentialsplus.view.encryption;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A PrivifyFile for content picked through a content URI that has no file path: it can be read
 * once, and its encrypted copy is written as a real file into the directory given.
 */
public class VirtualPrivifyFile extends PrivifyFile {
    private final String name;
    private final int size;
    private final InputStream inputStream;

    public VirtualPrivifyFile(String name, int size, InputStream inputStream) {
        this.name = name;
        this.size = size;
        this.inputStream = inputStream;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        return name;
    }

    @Override
    public boolean exists() {
        return true;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        throw new IOException("Picked content cannot be written: " + name);
    }

    @Override
    public PrivifyFile asEncrypted(PrivifyFile dir) {
        if (dir == null) {
            throw new UnsupportedOperationException("Picked content needs a directory for its encrypted copy");
        }
        return new ConcretePrivifyFile(new File(dir.getPath(), name + ENCRYPTED_EXTENSION).getAbsolutePath());
    }

    @Override
    public PrivifyFile asPlain() {
        throw new UnsupportedOperationException("Picked content is decrypted from its file");
    }

    @Override
    public PrivifyFile getParent() {
        return null;
    }

    @Override
    public List<PrivifyFile> getFiles() {
        return new ArrayList<>();
    }

    @Override
    public boolean delete() {
        return false;
    }
}
