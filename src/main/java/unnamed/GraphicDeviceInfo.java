/*
 * An immutable value object for four GL and EGL strings, with equality, hashing and toString over
 * all four fields.
 */
package unnamed;

public final class GraphicDeviceInfo {
    public final String glVersion;
    public final String glExtensions;
    public final String eglVersion;
    public final String eglExtensions;

    @Override
    public boolean equals(Object o) {
        if (o != this) {
            if (o instanceof GraphicDeviceInfo) {
                GraphicDeviceInfo other = (GraphicDeviceInfo)o;
                // Fields are dereferenced directly, so equals and hashCode need all four to be
                // non-null.
                if (this.glVersion.equals(other.glVersion) && this.eglVersion.equals(other.eglVersion) && this.glExtensions.equals(other.glExtensions) && this.eglExtensions.equals(other.eglExtensions)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "GraphicDeviceInfo{glVersion=" + this.glVersion + ", eglVersion=" + this.eglVersion + ", glExtensions=" + this.glExtensions + ", eglExtensions=" + this.eglExtensions + "}";
    }

    /**
     * The parameter order differs from the field declaration order: eglVersion is the second
     * argument, not glExtensions.
     */
    public GraphicDeviceInfo(String glVersion, String eglVersion, String glExtensions, String eglExtensions) {
        this.glVersion = glVersion;
        this.eglVersion = eglVersion;
        this.glExtensions = glExtensions;
        this.eglExtensions = eglExtensions;
    }

    @Override
    public int hashCode() {
        // 0xF4243 is 1000003 in hex; starting from glVersion's hash XOR that value, each step
        // multiplies by 1000003 and XORs in the next field's hash, in the order eglVersion,
        // glExtensions, eglExtensions.
        return (((this.glVersion.hashCode() ^ 0xF4243) * 1000003 ^ this.eglVersion.hashCode()) * 1000003 ^ this.glExtensions.hashCode()) * 1000003 ^ this.eglExtensions.hashCode();
    }
}
