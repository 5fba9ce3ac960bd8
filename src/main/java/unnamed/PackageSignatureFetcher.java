package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Reads a package's signing certificates through PackageManager.
 */
public final class PackageSignatureFetcher
    extends PackageFetcherBase {
    public PackageSignatureFetcher(int n) {
        super(n);
    }

    /**
     * An unknown package name throws NameNotFoundException back to the caller.
     */
    @Override
    public final Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // 64 = PackageManager.GET_SIGNATURES
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
        return packageInfo.signatures;
    }
}
