/*
 * Wraps one Apache Commons Net FTPClient per instance. ftpConnect must succeed before the
 * directory, listing and upload calls, and ftpDisconnect ends the session. Failures come back as
 * false, null or an empty array rather than exceptions, except in ftpConnect, which lets connect
 * errors propagate. reply is static, so all instances write the same last-reply string.
 */
package com.calroro.w10launcher.ftp;

import android.app.Activity;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The explorer's FTP client: an anonymous session on another device's FTP server. reply holds
 * the server's last reply.
 */
public class FtpHelper {
	public static String reply = "";
	public FTPClient mFTPClient = new FTPClient();

	/**
	 * Connects and logs in as anonymous, in binary and passive mode.
	 */
	public boolean ftpConnect(String host, int port) throws IOException {
		mFTPClient.connect(host, port);
		reply = mFTPClient.getReplyString();
		// A greeting whose code is not 2xx returns false before any login is tried.
		if (!FTPReply.isPositiveCompletion(mFTPClient.getReplyCode())) {
			return false;
		}
		boolean loggedIn = mFTPClient.login("anonymous", "");
		reply = mFTPClient.getReplyString();
		// Binary type and passive mode are set even when login failed; only the login result
		// decides the return value.
		mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
		mFTPClient.enterLocalPassiveMode();
		return loggedIn;
	}

	public String ftpGetCurrentWorkingDirectory() {
		try {
			return mFTPClient.printWorkingDirectory();
		} catch (IOException e) {
			return null;
		}
	}

	public boolean ftpChangeDirectory(String directory) {
		try {
			return mFTPClient.changeWorkingDirectory(directory);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The folder's entries as "file:name" and "directory:name"; none when it cannot be listed.
	 */
	public String[] getContentList(String directory) {
		try {
			FTPFile[] files = mFTPClient.listFiles(directory);
			String[] entries = new String[files.length];
			for (int i = 0; i < files.length; i++) {
				// Only the entry's name is kept, not its path; for example, a folder "Music"
				// becomes "directory:Music".
				entries[i] = (files[i].isDirectory() ? "directory:" : "file:") + files[i].getName();
			}
			return entries;
		} catch (IOException e) {
			return new String[0];
		}
	}

	public boolean ftpUpload(String srcFilePath, String desFileName, String desDirectory, Activity context) {
		try (InputStream in = new FileInputStream(srcFilePath)) {
			// The upload moves the session's working directory to desDirectory and leaves it
			// there, and storeFile runs only if that change succeeds.
			return mFTPClient.changeWorkingDirectory(desDirectory) && mFTPClient.storeFile(desFileName, in);
		} catch (IOException e) {
			return false;
		}
	}

	public boolean ftpDisconnect() {
		try {
			// logout is sent before the socket is closed, and an IOException from either returns
			// false.
			mFTPClient.logout();
			mFTPClient.disconnect();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
