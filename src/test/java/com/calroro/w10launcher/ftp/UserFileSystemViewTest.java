package com.calroro.w10launcher.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class UserFileSystemViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pathsStayInsideHome() throws Exception {
        File home = tmp.newFolder("home");
        new File(home, "docs").mkdir();
        tmp.newFolder("home2");
        UserFileSystemView view = new UserFileSystemView(home, new BaseUser());

        assertNotNull(view.getFile("docs/new.txt"));
        assertNull(view.getFile("../home2/x"));
        assertNull(view.getFile(tmp.getRoot().getAbsolutePath()));
        assertFalse(view.changeWorkingDirectory(".."));
        assertFalse(view.changeWorkingDirectory(new File(tmp.getRoot(), "home2").getAbsolutePath()));
        assertFalse(view.changeWorkingDirectory("missing"));
        assertEquals(home.getAbsolutePath(), view.getWorkingDirectory().getAbsolutePath());

        assertTrue(view.changeWorkingDirectory("docs"));
        assertEquals("docs", view.getWorkingDirectory().getName());
        assertTrue(view.changeWorkingDirectory(".."));
        assertEquals(home.getCanonicalPath(), new File(view.getWorkingDirectory().getAbsolutePath()).getCanonicalPath());
    }

    @Test
    public void filesAreTheRealFiles() throws Exception {
        File home = tmp.newFolder("home");
        UserFileSystemView view = new UserFileSystemView(home, new BaseUser());
        UserFtpFile file = view.getFile("a.txt");
        file.createOutputStream(0).close();
        try (java.io.OutputStream out = file.createOutputStream(0)) {
            out.write("hello".getBytes());
        }
        assertTrue(file.doesExist());
        assertEquals(5, file.getSize());
        try (java.io.InputStream in = file.createInputStream(2)) {
            assertEquals('l', in.read());
        }
        assertTrue(file.move((org.apache.ftpserver.ftplet.FtpFile) view.getFile("b.txt")));
        assertEquals("b.txt", view.getHomeDirectory().listFiles().get(0).getName());
    }
}
