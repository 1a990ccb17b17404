/*
 * Keeps a working directory confined to a home directory, leaving subclasses to build the concrete
 * file objects through createFile. Relative paths are joined to the working directory, and each
 * resolved path is checked against the home directory by canonical path before it is accepted.
 */
package com.calroro.w10launcher.ftp;

import java.io.File;
import java.io.IOException;

public abstract class AbstractFileSystem<T extends VirtualFile<X>, X> {
	private T workingDir;
	private final File homeDir;

	public AbstractFileSystem(final File homeDir) {
		this.homeDir = homeDir;
		workingDir = createHomeDirObj();
	}

	private T createHomeDirObj() {
		return createFile(homeDir);
	}

	protected abstract T createFile(File file);

	private boolean isInsideHome(final File file) {
		try {
			// Canonical paths resolve ".." and symlinks; adding the separator stops a home of
			// "/data/ftp" from accepting "/data/ftpx".
			final String base = homeDir.getCanonicalPath();
			final String path = file.getCanonicalPath();
			final String prefix = base.endsWith(File.separator) ? base
					: base + File.separator;
			return path.equals(base) || path.startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside the home directory.
			return false;
		}
	}

	public boolean changeWorkingDirectory(String pathName) {
		final File newWD;
		final File pathFile = new File(pathName);
		final String workingPath = workingDir.getAbsolutePath();
		if (pathFile.isAbsolute()) {
			newWD = new File(pathName);
		} else {
			pathName = workingPath + File.separator + pathName;
			newWD = new File(pathName);
		}

		// The target must exist as a directory; otherwise the working directory is unchanged.
		if (!newWD.isDirectory()) {
			return false;
		}

		if (!isInsideHome(newWD)) {
			return false;
		}

		final String currentWorkingDir = newWD.getAbsolutePath();
		// double check if path length are same
		if (workingPath.length() * 2 == currentWorkingDir.length()) {
			final String doublePath = workingPath + workingPath;

			if (doublePath.equals(currentWorkingDir)) {
				// we need to do nothing
				return true;
			}
		}
		// The stored path is the joined form, not the canonical one, so it may still contain "..".
		workingDir = createFile(new File(pathName));
		return true;
	}

	public void dispose() {
	}

	public T getFile(String pathName) {
		final File pathFile = new File(pathName);
		final File file;
		if (pathFile.isAbsolute()) {
			file = pathFile;
		} else {
			final String path = workingDir.getAbsolutePath()
					+ File.separator + pathName;
			file = new File(path);
		}
		// Callers get null for any path that resolves outside the home directory.
		if (!isInsideHome(file)) {
			return null;
		}
		return createFile(file);
	}

	public T getHomeDirectory() {
		return createHomeDirObj();
	}

	public T getWorkingDirectory() {
		return workingDir;
	}

	public boolean isRandomAccessible() {
		return true;
	}

}
