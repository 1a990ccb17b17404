/*
 * Presents a java.io.File as an Apache FtpServer FtpFile tied to one user, reporting that user's
 * name as both owner and group; files created from it carry the same user.
 */
package com.calroro.w10launcher.ftp;

import java.io.File;

import org.apache.ftpserver.ftplet.FtpFile;
import org.apache.ftpserver.ftplet.User;

/**
 * FtpFile implementation.
 */
public class UserFtpFile extends VirtualFile<FtpFile> implements FtpFile {
    private final User user;


    public UserFtpFile(final File file, final User user) {
        super(file);
        this.user = user;
    }


    @Override
    protected FtpFile createFile(final File file) {
        return new UserFtpFile(file, user);
    }

    @Override
    public String getGroupName() {
        return user.getName();
    }


    @Override
    public String getOwnerName() {
        return user.getName();
    }


    @Override
    public Object getPhysicalFile() {
        // Returns null rather than the underlying File.
        return null;
    }


    public User getUser() {
        return user;
    }


    @Override
    public boolean move(FtpFile candidate) {
        // The cast throws ClassCastException if the candidate is not a VirtualFile.
        return super.move((VirtualFile<FtpFile>) candidate);
    }
}
