package com.galdedex.essentialsplus.view.encryption;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * A file the encryption screen reads or writes: a file on storage (ConcretePrivifyFile) or content
 * picked through a content URI (VirtualPrivifyFile). Encrypted files carry the ".awwz" extension.
 */
public abstract class PrivifyFile {
    public static final String ENCRYPTED_EXTENSION = ".awwz";

    public abstract String getName();

    public abstract String getPath();

    public abstract boolean exists();

    public abstract long getSize();

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    /** The encrypted counterpart: this name plus ".awwz", in dir when one is given, else beside this file. */
    public abstract PrivifyFile asEncrypted(PrivifyFile dir);

    /** The plain counterpart of an encrypted file: the name without ".awwz", beside it. */
    public abstract PrivifyFile asPlain();

    public abstract PrivifyFile getParent();

    public abstract List<PrivifyFile> getFiles();

    public abstract boolean delete();

    /** Deletes the file; with quietly set, a file that is already gone is no failure. */
    public boolean delete(boolean quietly) {
        return (quietly && !exists()) || delete();
    }
}
