/*
 * Checks Zip.Unzip against archives in a temporary folder. An archive with a directory entry, a
 * three-byte file in that directory and a text file must unpack with each file's contents intact.
 * A missing archive must raise IOException.
 */
package zTools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void unzipExtractsEntriesIntoTheFolder() throws Exception {
		File dir = folder.getRoot();
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(new File(dir, "ui.zip")));
		zos.putNextEntry(new ZipEntry("img/"));
		zos.putNextEntry(new ZipEntry("img/a.bin"));
		zos.write(new byte[] {1, 2, 3});
		zos.putNextEntry(new ZipEntry("b.txt"));
		zos.write("data".getBytes("UTF-8"));
		zos.close();

		// The archive was written into the same folder that is passed as the destination, so this
		// test relies on Unzip finding it there by name.
		Zip.Unzip("ui.zip", dir.getPath() + "/");

		assertEquals(3, Files.readAllBytes(new File(dir, "img/a.bin").toPath()).length);
		assertEquals("data", new String(Files.readAllBytes(new File(dir, "b.txt").toPath()), "UTF-8"));
	}

	@Test(expected = IOException.class)
	public void unzipThrowsWhenTheArchiveIsMissing() throws Exception {
		// The temporary folder is new and empty for this test, so no ui.zip exists there.
		Zip.Unzip("ui.zip", folder.getRoot().getPath() + "/");
	}
}
