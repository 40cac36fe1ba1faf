package jc.lib.lang;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class JcUFile {

	/** Opens a buffered stream that writes the file anew; missing parent folders are made first. */
	public static BufferedOutputStream newBOS(File pFile) throws FileNotFoundException {
		final File parent = pFile.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		return new BufferedOutputStream(new FileOutputStream(pFile));
	}

}
