/*
 * Unpacks a zip archive into the folder that holds it, streaming each file entry through one
 * shared buffer and making folders as needed; any IOException is printed and thrown again.
 */
package zTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded zip archive.
 */
public class Zip {
	/** Extracts the archive named name, found in the folder path, into that folder. */
	public static void Unzip(String name, String path) throws IOException {
		File dir = new File(path);
		try {
			ZipInputStream zis = new ZipInputStream(new FileInputStream(new File(dir, name)));
			try {
				byte[] buff = new byte[8192];
				ZipEntry entry;
				while ((entry = zis.getNextEntry()) != null) {
					File out = new File(dir, entry.getName());
					// Entries whose canonical path falls outside the folder, such as a name
					// starting with ../, are skipped.
					if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
						continue;
					if (entry.isDirectory()) {
						out.mkdirs();
						continue;
					}
					// Entries may come without their folder entries, so parents are created first.
					out.getParentFile().mkdirs();
					OutputStream os = new FileOutputStream(out);
					try {
						copy(zis, os, buff);
					} finally {
						os.close();
					}
				}
			} finally {
				zis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	private static void copy(InputStream in, OutputStream out, byte[] buff) throws IOException {
		int n;
		// Reads until the current entry ends, where read returns -1, and writes only the n bytes
		// read.
		while ((n = in.read(buff)) > 0)
			out.write(buff, 0, n);
	}
}
