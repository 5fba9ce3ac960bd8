/*
 * Holds a named feature with its version and a fully-rolled-out flag, and writes it to a Parcel.
 * Two version fields exist, and getVersion picks between them. Equality, hashing, text output and
 * the parcel's version field all read getVersion rather than the raw fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class FeatureRollout extends ParcelableBase {
    public static final Parcelable.Creator<FeatureRollout> CREATOR = new IndexedCreator(15);
    public final String name;
    public final int legacyVersion;
    public final long versionCode;
    public final boolean fullyRolledOut;

    /**
     * Sets legacyVersion to -1 and fullyRolledOut to false.
     */
    public FeatureRollout(long versionCode, String name) {
        this(name, -1, versionCode, false);
    }

    public FeatureRollout(String name, int legacyVersion, long versionCode, boolean fullyRolledOut) {
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.versionCode = versionCode;
        this.fullyRolledOut = fullyRolledOut;
    }

    /** Returns the version code, or the legacy version when no version code is set. */
    public final long getVersion() {
        // -1 marks an unset version code. If both fields are -1, the result is -1.
        if (versionCode == -1) {
            return legacyVersion;
        }
        return versionCode;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof FeatureRollout) {
            FeatureRollout that = (FeatureRollout) other;
            // Comparing getVersion means versionCode 5 equals legacyVersion 5 with versionCode -1.
            if (ObjectUtil.equal(name, that.name)
                    && getVersion() == that.getVersion()
                    && fullyRolledOut == that.fullyRolledOut) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object[] obj = new Object[3];
        // Hashing the same three values that equals compares keeps equal objects hashing equally.
        Long versionToCompare = getVersion();

        obj[0] = name;
        obj[1] = versionToCompare;
        obj[2] = fullyRolledOut;

        return Arrays.hashCode(obj);
    }

    @Override
    public final String toString() {
        ToStringBuilder builder = new ToStringBuilder(this);
        builder.add(name, "name");
        builder.add(getVersion(), "version");
        builder.add(fullyRolledOut, "is_fully_rolled_out");
        return builder.toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(20293, dest);
        ParcelWriter.writeString(dest, 1, name);
        // Each header gives a field id and its byte size: int fields take 4, the long takes 8.
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(legacyVersion);
        // Field 3 carries the resolved version, so it holds legacyVersion whenever versionCode is
        // -1.
        long longVersion = getVersion();
        ParcelWriter.writeHeader(dest, 3, 8);
        dest.writeLong(longVersion);
        ParcelWriter.writeHeader(dest, 4, 4);
        // The boolean is written as the int 1 or 0.
        dest.writeInt(fullyRolledOut ? 1 : 0);
        ParcelWriter.finishObjectHeader(beginObjectHeader, dest);
    }
}
