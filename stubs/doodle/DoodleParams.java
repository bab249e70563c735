/*
 * Replacement for the doodle library (outside code, not served): settings of a doodle session.
 */
package doodle;

public class DoodleParams {
    public String mImagePath;
    /** A file, or a folder when mSavePathIsDir; empty for the default place. */
    public String mSavePath;
    public boolean mSavePathIsDir;
    public float mZoomerScale = 2.5f;
}
