package jc.lib.io.filetype;

import java.util.ArrayList;
import java.util.List;

public enum JcEFileCategory {
	IMAGE, VIDEO, AUDIO, TEXT, DOCUMENT, ARCHIVE;

	/** @return the file types of this category */
	public List<JcEFileType> getFileTypes() {
		final List<JcEFileType> ret = new ArrayList<>();
		for (final JcEFileType type : JcEFileType.values())
			if (type.getCategory() == this)
				ret.add(type);
		return ret;
	}
}
