package com.galdedex.essentialsplus.entity.duplicatefilesfinder;

import androidx.documentfile.provider.DocumentFile;

/**
 * DuplicateFilesCollector for API 29 and up: the file is a DocumentFile of the chosen tree, and
 * filePath holds document URI strings. Equality is identity, as in DuplicateFilesCollector.
 */
public class DuplicateFilesCollectorForQPlus extends ScannedFile<DocumentFile> {
}
