package com.galdedex.essentialsplus.entity.scan;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class MaliciousApp implements Parcelable {
    /**
     * Codes for the action field; the default action of 0 is neither of them.
     */
    public static int DELETE_APK = 1;
    public static int UNINSTALL_APK = 2;
    private String name,path;
    private int action = 0;
    public ApplicationInfo applicationInfo;

    /**
     * Reads must follow the order in writeToParcel: applicationInfo, name, path, action.
     * Reordering either side silently mixes up the fields.
     */
    protected MaliciousApp(Parcel in) {
        applicationInfo = (ApplicationInfo) in.readValue(ApplicationInfo.class.getClassLoader());
        name = in.readString();
        path = in.readString();
        action = in.readInt();
    }

    public static final Creator<MaliciousApp> CREATOR = new Creator<MaliciousApp>() {
        @Override
        public MaliciousApp createFromParcel(Parcel in) {
            return new MaliciousApp(in);
        }

        @Override
        public MaliciousApp[] newArray(int size) {
            return new MaliciousApp[size];
        }
    };

    /**
     * The icon parameter is stored as applicationInfo, and getIcon returns it.
     */
    public MaliciousApp(String name, String path, int action, ApplicationInfo icon){
        this.name = name;
        this.path = path;
        this.applicationInfo = icon;
        this.action = action;
    }

    public int getAction(){ return action; }

    public String getName(){ return name; }

    public String getPath(){ return path; }

    public ApplicationInfo getIcon() { return applicationInfo; }

    /**
     * Two threats are the same when they point at the same file path or package name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MaliciousApp)) return false;
        return Objects.equals(path, ((MaliciousApp) o).path);
    }

    @Override
    public int hashCode() { return Objects.hashCode(path); }

    /**
     * Describe the kinds of special objects contained in this Parcelable instance's
     * marshaled representation. For example, if the object will include a
     * file descriptor in the output of {@link #writeToParcel(Parcel, int)},
     * the return value of this method must include the
     * {@link #CONTENTS_FILE_DESCRIPTOR} bit.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records the value's type, which lets readValue rebuild it with
        // ApplicationInfo's class loader; a null is also written and read back.
        dest.writeValue(applicationInfo);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(action);
    }
}
