/*
 * Gives the installation a stable identifier. The first call writes a random UUID to an
 * `INSTALLATION` file in app storage, then reads the file back. The result is cached in a static
 * field.
 */
package app.util2;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public abstract class InstallationId {
    private static String cachedId;

    /**
     * Synchronized so concurrent first calls cannot both write the file. On failure `cachedId`
     * stays null, so a later call retries.
     */
    public static synchronized String getInstallationId(Context context) {
        if (cachedId == null) {
            File file = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!file.exists())
                    writeNewId(file);
                cachedId = readId(file);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    private static String readId(File file) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        // Reads the whole file; the length is cast to int. The UUID text is ASCII, so the
        // default-charset round trip keeps it intact.
        byte[] bytes = new byte[(int) randomAccessFile.length()];
        randomAccessFile.readFully(bytes);
        randomAccessFile.close();
        return new String(bytes);
    }

    private static void writeNewId(File file) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        fileOutputStream.write(UUID.randomUUID().toString().getBytes());
        fileOutputStream.close();
    }
}
