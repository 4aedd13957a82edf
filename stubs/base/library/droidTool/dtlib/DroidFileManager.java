// Stand-in for the in-house library base.library.droidTool: file and folder helpers and the decryption of data files.
package base.library.droidTool.dtlib;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import base.library.droidTool.DroidTool;
import ege.lms.savethechildren.bangladesh.config.Constants;

public class DroidFileManager {
    private final DroidTool dt;

    public interface onFileDecrypted {
        void onDecrypt(boolean isSuccess);
    }

    public DroidFileManager(DroidTool dt) {
        this.dt = dt;
    }

    public File createFile(File parent, String name) {
        return parent == null ? new File(name) : new File(parent, name);
    }

    /** A file path for a picked Uri; content without a path is copied to the cache folder. */
    public String getPath(Uri uri) {
        if (uri == null) return "";
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String name = "picked";
        try (Cursor cur = dt.c.getContentResolver().query(uri, null, null, null, null)) {
            if (cur != null && cur.moveToFirst()) {
                int data = cur.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0 && cur.getString(data) != null && new File(cur.getString(data)).canRead()) return cur.getString(data);
                int display = cur.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0 && cur.getString(display) != null) name = cur.getString(display);
            }
        } catch (Exception ignored) {
            // fall back to a copy
        }
        File copy = new File(dt.c.getCacheDir(), name);
        try (InputStream in = dt.c.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return copy.getPath();
        } catch (Exception ex) {
            return uri.getPath();
        }
    }

    /** Decrypts src (AES with the app key) into dst and reports whether it worked. */
    public void onFileDecrypted(File src, File dst, onFileDecrypted cb) {
        boolean ok;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Constants.mEnDeKey.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Files.readAllBytes(src.toPath()));
            try (OutputStream out = new FileOutputStream(dst)) {
                out.write(plain);
            }
            ok = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            ok = false;
        }
        cb.onDecrypt(ok);
    }

    /** Deletes files and folders with their contents; missing ones are skipped. */
    public void deleteFile(File[] files) {
        if (files == null) return;
        for (File f : files) {
            if (f == null || !f.exists()) continue;
            if (f.isDirectory()) deleteFile(f.listFiles());
            f.delete();
        }
    }

    public boolean folderExists(String path) {
        return new File(path).isDirectory();
    }

    public void createFolder(String path) {
        new File(path).mkdirs();
    }
}
