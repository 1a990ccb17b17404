/*
 * Adapts the home-confined file system to Apache FtpServer's FileSystemView, building each file
 * object as a UserFtpFile tagged with the user given at construction.
 */
package com.calroro.w10launcher.ftp;

import java.io.File;

import org.apache.ftpserver.ftplet.FileSystemView;
import org.apache.ftpserver.ftplet.FtpFile;
import org.apache.ftpserver.ftplet.User;

/**
 * {@link org.apache.ftpserver.ftplet.FileSystemView} implementation.
 */
public class UserFileSystemView extends
		AbstractFileSystem<UserFtpFile, FtpFile> implements FileSystemView {

	private final User user;

	public UserFileSystemView(final File homeDir, final User user) {
		super(homeDir);
		this.user = user;
	}

	@Override
	protected UserFtpFile createFile(final File file) {
		return new UserFtpFile(file, user);
	}

}
