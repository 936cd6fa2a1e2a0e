package com.galdedex.essentialsplus.model.junkcleaner;

import java.util.ArrayList;

/**
 * One group of the junk cleaner list: its title, total size and items.
 * mChildren is set to null once the group has been cleaned.
 */
public class JunkGroup {
    public String mName;
    public long mSize;
    public ArrayList<JunkInfo> mChildren;
}
