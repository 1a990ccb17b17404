package com.calroro.w10launcher.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A real file behind an FTP file: every answer comes from the file system. Paths are the
 * device's own, as AbstractFileSystem joins and checks them.
 */
public abstract class VirtualFile<X> {
	private final File file;

	protected VirtualFile(final File file) {
		this.file = file;
	}

	protected abstract X createFile(File file);

	public String getAbsolutePath() {
		return file.getAbsolutePath();
	}

	public String getName() {
		return file.getName();
	}

	public boolean isHidden() {
		return file.isHidden();
	}

	public boolean isDirectory() {
		return file.isDirectory();
	}

	public boolean isFile() {
		return file.isFile();
	}

	public boolean doesExist() {
		return file.exists();
	}

	public boolean isReadable() {
		return file.canRead();
	}

	/**
	 * A file that does not exist yet is writable when its folder is.
	 */
	public boolean isWritable() {
		if (file.exists()) {
			return file.canWrite();
		}
		// getAbsoluteFile first, so a relative path still has a parent folder to check.
		File parent = file.getAbsoluteFile().getParentFile();
		return parent != null && parent.canWrite();
	}

	public boolean isRemovable() {
		File parent = file.getAbsoluteFile().getParentFile();
		// Removing needs the entry to exist and its folder to be writable; the file's own write
		// permission is not checked.
		return file.exists() && parent != null && parent.canWrite();
	}

	public int getLinkCount() {
		// A fixed count, 3 for a folder and 1 for anything else, not read from the file system.
		return file.isDirectory() ? 3 : 1;
	}

	public long getLastModified() {
		return file.lastModified();
	}

	public boolean setLastModified(long time) {
		return file.setLastModified(time);
	}

	public long getSize() {
		return file.length();
	}

	public boolean mkdir() {
		return file.mkdir();
	}

	public boolean delete() {
		return file.delete();
	}

	public boolean move(VirtualFile<X> destination) {
		// A plain renameTo; it returns false when the rename fails, for example across file
		// systems.
		return file.renameTo(destination.file);
	}

	/**
	 * The folder's entries sorted by name, or null when this is not a folder.
	 */
	public List<X> listFiles() {
		File[] children = file.listFiles();
		if (children == null) {
			return null;
		}
		// File compares whole paths, which within one folder orders the entries by name.
		Arrays.sort(children);
		List<X> files = new ArrayList<X>();
		for (File child : children) {
			files.add(createFile(child));
		}
		return files;
	}

	/**
	 * Writing starts at offset; what stood after it is cut off.
	 */
	public OutputStream createOutputStream(long offset) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		// setLength cuts the file at offset, or extends it with unspecified bytes when the file is
		// shorter.
		raf.setLength(offset);
		raf.seek(offset);
		// Closing this stream closes the channel and with it the RandomAccessFile.
		return Channels.newOutputStream(raf.getChannel());
	}

	public InputStream createInputStream(long offset) throws IOException {
		FileInputStream in = new FileInputStream(file);
		// An offset past the end is allowed; reads then report end of stream.
		in.getChannel().position(offset);
		return in;
	}
}
