/*
 * A PackageFetcherBase subclass that reads a package's signatures from PackageManager with
 * GET_SIGNATURES, passing its int constructor argument straight to the base class.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class PackageSignatureFetcher
    extends PackageFetcherBase {
    public PackageSignatureFetcher(int n) {
        super(n);
    }

    @Override
    public final Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // An unknown package name throws PackageManager.NameNotFoundException to the caller.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }
}
