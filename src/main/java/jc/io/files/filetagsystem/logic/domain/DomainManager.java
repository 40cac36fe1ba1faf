/*
 * Finds the domain directory inside the repository, makes a Domain for each ".dom" file found
 * there and sorts them by name. getDomains caches the result in sDomains and reloads it only when
 * forced or when nothing is cached. The default domain name is kept in settings scoped to this
 * class, and disposeDomains stops the savers of the cached domains.
 */
package jc.io.files.filetagsystem.logic.domain;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import jc.io.files.filetagsystem.logic.RepositoryManager;
import jc.lib.collection.compare.JcComparator;
import jc.lib.session.JcSettings;

public class DomainManager {
	public static final String	KEY_DOMAIN_PATH			= "DOMAIN_PATH";
	public static final String	KEY_DEFAULT_DOMAIN_NAME	= "DEFAULT_DOMAIN_NAME";

	public enum DomainFileTypes {
		DOMAIN(".dom"),
		LIST(".list"),
		BOLDS(".bolds");

		public final String FileExtension;

		DomainFileTypes(String pFileExtension) {
			this.FileExtension = pFileExtension;
		}

	}

	/**
	 * Stays null when loadDomains returns null, so the next getDomains call tries loading again.
	 */
	private static ArrayList<Domain> sDomains = null;

	public static ArrayList<Domain> getDomains() {
		return getDomains(false);
	}

	public static ArrayList<Domain> getDomains(boolean pForceReload) {
		if (!pForceReload && sDomains != null)
			return sDomains;
		sDomains = loadDomains();
		return sDomains;
	}

	public static ArrayList<Domain> loadDomains() {
		final File domainPath = getDomainPath();
		// Null when no repository directory has been chosen, so callers receive a null list.
		if (domainPath == null)
			return null;
		// Creating the directory first means listFiles below lists an existing directory even on
		// the first run.
		domainPath.mkdirs();
		final File[] files = domainPath.listFiles();
		final ArrayList<Domain> ret = new ArrayList<>();
		for (final File domainFile : files)
			if (domainFile.toString().endsWith(DomainFileTypes.DOMAIN.FileExtension)) {
				final Domain d = new Domain(domainFile);
				ret.add(d);
			}
		Collections.sort(ret, new JcComparator.Name<>(d -> d.getName()));
		return ret;
	}

	public static File getDomainPath() {
		return RepositoryManager.getDirectoryFor(DomainManager.class);
	}

	public static void setDefaultDomain(String pDomainName) {
		getSettings().saveString(KEY_DEFAULT_DOMAIN_NAME, pDomainName);
	}

	public static String getDefaultDomain() {
		return getSettings().loadString(KEY_DEFAULT_DOMAIN_NAME, null);
	}

	private static JcSettings getSettings() {
		return new JcSettings(DomainManager.class); 
	}

	public static void disposeDomains() {
		if (sDomains == null)
			return;
		for (final Domain domain : sDomains)
			domain.dispose();
	}
}
