// Stand-in for io.realm.RealmConfiguration of Realm 0.87: which file a Realm is kept in. The
// default file is "default.realm" in the app's files directory.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {

    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final File realmFile;

    private RealmConfiguration(Builder builder) {
        this.realmFile = new File(builder.folder, builder.fileName);
    }

    public String getPath() {
        return realmFile.getAbsolutePath();
    }

    File getRealmFile() {
        return realmFile;
    }

    public static class Builder {

        private final File folder;
        private final String fileName;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
            this.folder = context.getFilesDir();
            this.fileName = DEFAULT_REALM_NAME;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
