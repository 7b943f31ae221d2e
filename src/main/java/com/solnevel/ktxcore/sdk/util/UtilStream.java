/*
 * Converts between files and byte arrays and handles gzip compression and decompression.
 * decompressGzip writes the inflated bytes to a temporary file in the app cache directory and
 * reads them back with fileToByteArray. Failures end as an empty array or false, or only in a
 * logged stack trace, rather than an exception.
 */
package com.solnevel.ktxcore.sdk.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class UtilStream {
    /**
     * Reads the file in 1024-byte chunks. Returns an empty array if opening or reading fails.
     */
    public byte[] fileToByteArray(String input) {
        byte[] output = new byte[0];
        try (FileInputStream fs = new FileInputStream(input)) {
            ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesEntered;
            while ((bytesEntered = fs.read(buffer)) != -1) {
                byteArray.write(buffer, 0, bytesEntered);
            }
            fs.close();
            byteArray.close();
            output = byteArray.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Writes one byte at a time and flushes after each one. Returns true only if every byte was
     * written without an exception.
     */
    public boolean byteArrayToFile(byte[] input, String output) {
        boolean estado = false;
        try (FileOutputStream fs = new FileOutputStream(output)) {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(input);
            int bytesEntered;
            while ((bytesEntered = inputStream.read()) != -1) {
                fs.write((byte) bytesEntered);
                fs.flush();
            }
            inputStream.close();
            fs.close();
            estado = true;
        } catch (Exception e) {
            e.printStackTrace();
            estado = false;
        }
        return estado;
    }

    /**
     * Replaces any existing gzipFile. I/O errors are only logged, so callers cannot tell whether
     * it worked.
     */
    public void compressGzipFile(String file, String gzipFile) {
        try (FileInputStream fis = new FileInputStream(file);
             FileOutputStream fos = new FileOutputStream(gzipFile);
             GZIPOutputStream gzipOS = new GZIPOutputStream(fos)) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                gzipOS.write(buffer, 0, len);
            }
            gzipOS.close();
            fos.close();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty array on any IOException, including input that is not valid gzip. The
     * temporary file is deleted in finally, with deleteOnExit as a backup.
     */
    public byte[] decompressGzip(byte[] byteArray, Context context) {
        byte[] bytes = new byte[0];
        try {
            File archivoTemporal = File.createTempFile("tempfilemp3", "mp3", context.getCacheDir());
            archivoTemporal.deleteOnExit();
            try (FileOutputStream fos = new FileOutputStream(archivoTemporal);
                 GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(byteArray))) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = gis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
                gis.close();
                bytes = fileToByteArray(archivoTemporal.getAbsolutePath());
            } finally {
                archivoTemporal.delete();
            }
        } catch (IOException e) {
        }
        return bytes;
    }

    /**
     * Builds a name from the current local time using the pattern yyyy_MM_dd_HH_mm_ss, between the
     * "ktaxi_" prefix and the ".mp3" suffix.
     */
    public static String getNameFile() {
        String name = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            name = "ktaxi_" + (dateFormat.format(new Date())) + ".mp3";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

}
