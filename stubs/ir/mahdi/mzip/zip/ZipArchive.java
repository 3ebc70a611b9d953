// Stand-in for mzip (a zip helper library): hands on to zip4j to write a password-protected zip.
package ir.mahdi.mzip.zip;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.io.IOException;

public class ZipArchive {
    public static void zip(String targetPath, String destinationFilePath, String password) throws IOException {
        ZipParameters parameters = new ZipParameters();
        char[] secret = null;
        if (password != null && !password.isEmpty()) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.AES);
            parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
            secret = password.toCharArray();
        }
        try (ZipFile zipFile = new ZipFile(destinationFilePath, secret)) {
            File target = new File(targetPath);
            if (target.isDirectory()) {
                zipFile.addFolder(target, parameters);
            } else {
                zipFile.addFile(target, parameters);
            }
        }
    }
}
