package jc.lib.session;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import jc.lib.lang.JcUFile;

/**
 * Values kept per class across runs: one properties file per class, in the folder that the system
 * property "jc.settings.dir" names, by default ".jc-settings" in the user's home folder.
 */
public class JcSettings {

	public static final String	KEY_SETTINGS_DIR	= "jc.settings.dir";

	private static final Object	LOCK				= new Object();

	private final File			mFile;

	public JcSettings(Class<?> pOwner) {
		final String dir = System.getProperty(KEY_SETTINGS_DIR, new File(System.getProperty("user.home"), ".jc-settings").getPath());
		this.mFile = new File(dir, pOwner.getName() + ".properties");
	}

	private Properties load() {
		final Properties p = new Properties();
		if (this.mFile.exists()) {
			try (InputStream is = new FileInputStream(this.mFile)) {
				p.load(is);
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		return p;
	}

	public String loadString(String pKey, String pDefault) {
		synchronized (LOCK) {
			return this.load().getProperty(pKey, pDefault);
		}
	}

	/** Stores the value at once; null removes the key. */
	public void saveString(String pKey, String pValue) {
		synchronized (LOCK) {
			final Properties p = this.load();
			if (pValue == null)
				p.remove(pKey);
			else
				p.setProperty(pKey, pValue);
			try (OutputStream os = JcUFile.newBOS(this.mFile)) {
				p.store(os, null);
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** @return the stored number, or pDefault when none or no number is stored */
	public int loadInt(String pKey, int pDefault) {
		try {
			return Integer.parseInt(this.loadString(pKey, String.valueOf(pDefault)).trim());
		} catch (final NumberFormatException e) {
			return pDefault;
		}
	}

	public void saveInt(String pKey, int pValue) {
		this.saveString(pKey, String.valueOf(pValue));
	}

}
