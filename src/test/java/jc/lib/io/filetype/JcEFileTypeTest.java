/*
 * Checks that JcEFileType compares the category named by a file's extension with the one found in
 * its content, answering TRUE, FALSE or UNKNOWN.
 */
package jc.lib.io.filetype;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.lib.lang.JcETriState;

class JcEFileTypeTest {

	@TempDir
	Path mDir;

	/**
	 * Writes a 4 by 4 image in pImageFormat, or a line of text when pImageFormat is null, to the
	 * file pName.
	 */
	private JcETriState check(String pName, String pImageFormat) throws Exception {
		final File f = this.mDir.resolve(pName).toFile();
		if (pImageFormat != null)
			ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), pImageFormat, f);
		else
			Files.writeString(f.toPath(), "just some text\n");
		return JcEFileType.isExtensionCategoryMatchingContentCategory(f);
	}

	@Test
	void contentCategoryIsComparedWithTheExtensionsCategory() throws Exception {
		// The upper-case JPG extension still counts as an image.
		assertEquals(JcETriState.TRUE, this.check("photo.JPG", "jpg"));
		assertEquals(JcETriState.TRUE, this.check("pic.png", "png"));
		assertEquals(JcETriState.TRUE, this.check("notes.txt", null));
		assertEquals(JcETriState.FALSE, this.check("fake.jpg", null));
		assertEquals(JcETriState.FALSE, this.check("pic.txt", "png"));
		// An unknown extension gives UNKNOWN, and so does a file that does not exist.
		assertEquals(JcETriState.UNKNOWN, this.check("notes.xyz", null));
		assertEquals(JcETriState.UNKNOWN, JcEFileType.isExtensionCategoryMatchingContentCategory(this.mDir.resolve("gone.png").toFile()));
	}

}
