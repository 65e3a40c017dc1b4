package com.dalvolix.best.cleaner.accelerator.Antivirus;

import java.util.ArrayList;

/**
 * The built-in signature list, and the helpers ScanProgress uses to load the extra signature file.
 */
public class Signatures {

    /**
     * Type-1 patterns are matched against the text lines of a file or APK, type-2 patterns against
     * the "label - package" text of an installed app.
     */
    public static ArrayList<Signature> getSignatures() {
        // A new list is built on each call, so a caller may add to or change it without touching
        // the next caller's copy.
        ArrayList<Signature> signatures = new ArrayList<>();
        // The EICAR anti-virus test string: harmless, and found by every scanner.
        signatures.add(new Signature(Signature.TYPE_PATTERN, "EICAR-Test-File", "",
                "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*"));
        signatures.add(new Signature(Signature.TYPE_PACKAGE_NAME, "EICAR-Test-App", "com.eicar.test.virus", ""));
        return signatures;
    }

    /**
     * Turns space-separated hex bytes such as "00 1f ff" into their byte values.
     */
    public static byte[] parseHexString(String hex) {
        // Trimming first stops a leading space from giving an empty first part. A blank string
        // still gives one empty part, which parseInt rejects with NumberFormatException.
        String[] parts = hex.trim().split("\\s+");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // The cast keeps the low 8 bits: "1f" gives 31, "ff" gives -1 and "100" gives 0.
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    /**
     * The update file holds its signatures encrypted, and no decoder for it is written here, so
     * there are never extra signatures: null, which ScanProgress reads as "none".
     */
    public static ArrayList<Signature> decryptAndGetSignatureArray(String path, byte[] key) {
        return null;
    }
}
