/*
 * Reads an installed package's signing certificates from PackageManager and turns one into a
 * lowercase hex digest. getSignatureHash handles only "SHA1" and returns the digest of the first
 * signature in the array. getAppSha1 applies this to the app's own package and keeps the result in
 * a static field.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtils {

  public static String getSignatureHash(Context ctx, String packageName, String algorithm) {
    Signature[] signatures = getSignatures(ctx, packageName);
    if (signatures != null) {
      for (Signature s : signatures) {
        // Any algorithm other than "SHA1" gives null, as do a failed package lookup and an empty
        // signature array.
        if ("SHA1".equals(algorithm)) {
          return computeDigest(s, "SHA1");
        }
      }
    }
    return null;
  }

  public static String computeDigest(Signature s, String digest) {
    byte[] signature = s.toByteArray();
    // This placeholder is returned when MessageDigest does not know the algorithm.
    String sig = "error!";
    try {
      MessageDigest messageDigest = MessageDigest.getInstance(digest);
      if (messageDigest != null) {
        byte[] digestBytes = messageDigest.digest(signature);
        StringBuilder hexString = new StringBuilder();
        for (byte aDigestBytes : digestBytes) {
          String appendString =
              Integer.toHexString((aDigestBytes) & 0xFF | 0x100).substring(1, 3);
          hexString.append(appendString);
        }
        sig = hexString.toString();
      }
    } catch (NoSuchAlgorithmException e) {
      ExceptionLogger.log(e);
    }
    return sig;
  }

  public static String sha1Cache;

  public static String getAppSha1(Context ctx) {
    // A null or empty cache triggers a fresh lookup, so a failed lookup is retried on the next
    // call.
    if (TextUtils.isEmpty(sha1Cache)) {
      sha1Cache = getSignatureHash(ctx, ctx.getPackageName(), "SHA1");
    }
    return sha1Cache;
  }

  public static Signature[] getSignatures(Context context, String packageName) {
    try {
      // From API level 28 on, signers come from signingInfo. Older versions read the signatures
      // field.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        @SuppressLint("WrongConstant") PackageInfo packageInfo = context.getPackageManager().
            getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
        return packageInfo.signingInfo.getApkContentsSigners();
      } else {
        @SuppressLint("PackageManagerGetSignatures") PackageInfo packageInfo =
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        return packageInfo.signatures;
      }
    } catch (PackageManager.NameNotFoundException e) {
      ExceptionLogger.log(e);
    }
    return null;
  }
}
