package com.galdedex.essentialsplus.entity.duplicatefilesfinder;

import java.io.File;

/**
 * One scanned file for the duplicate finder. Once grouped, filePath holds the paths of every copy
 * with the same content. Equality is identity, which the grouping's contains checks rely on.
 */
public class DuplicateFilesCollector extends ScannedFile<File> {
}
