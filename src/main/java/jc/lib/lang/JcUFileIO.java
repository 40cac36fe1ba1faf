package jc.lib.lang;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class JcUFileIO {

	/** Reads all lines of a UTF-8 text file. */
	public static List<String> readLines(File pFile) throws IOException {
		return Files.readAllLines(pFile.toPath(), StandardCharsets.UTF_8);
	}

	/** Writes the string to the file as UTF-8, replacing its contents. */
	public static void writeString(String pString, File pFile) throws IOException {
		try (var bos = JcUFile.newBOS(pFile)) {
			bos.write(pString.getBytes(StandardCharsets.UTF_8));
		}
	}

}
