/*
 * Adds no fields or behaviour, and passes all three arguments unchanged to FileRecord.
 */
package unnamed;

import java.io.File;

public final class FileSnapshot extends FileRecord {

    public FileSnapshot(File session, File sessionBeginFile, String relativeFilePath) {
      super(session, sessionBeginFile, relativeFilePath);
    }
  }
