/*
 * Runs a command-line uploader end to end against an embedded FTP server whose single writable
 * user has a temporary home directory. Each run launches the uploader in a child JVM from a fresh
 * directory holding a jar, paths.txt and credentials.txt, then checks its printed message and the
 * server home.
 */
package brirovik;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;

public class BriroVikTest {
    /**
     * The CR, LF and 0xff bytes would change under a line-ending-converting transfer, so the byte
     * comparison below catches it.
     */
    private static final byte[] JAR = {'P', 'K', 0, '\r', '\n', (byte) 0xff, '\n'};

    @Test
    public void uploadsJarOnlyWithRightPassword() throws Exception {
        Path home = Files.createTempDirectory("ftp");
        FtpServerFactory factory = new FtpServerFactory();
        BaseUser user = new BaseUser();
        user.setName("deploy");
        user.setPassword("secret");
        user.setHomeDirectory(home.toString());
        user.setAuthorities(List.of(new WritePermission()));
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        try {
            assertEquals("Failed to log in to the FTP server.", run("wrong"));
            // A rejected login must leave the server home empty.
            assertEquals(0, home.toFile().list().length);
            assertEquals("Jar file updated successfully.", run("secret"));
            assertArrayEquals(JAR, Files.readAllBytes(home.resolve("app.jar")));
        } finally {
            server.stop();
        }
    }

    private static String run(String password) throws Exception {
        Path dir = Files.createTempDirectory("run");
        Path jar = Files.write(dir.resolve("local.jar"), JAR);
        Files.write(dir.resolve("paths.txt"), List.of(jar.toString(), "app.jar"));
        Files.write(dir.resolve("credentials.txt"), List.of("localhost", "deploy", password));
        // The child reuses the test classpath and runs in dir; merged stderr makes error text part
        // of the compared output.
        Process process = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "brirovik.BriroVik")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // readAllBytes returns only once the child closes its output; trim drops the trailing
        // newline.
        return new String(process.getInputStream().readAllBytes()).trim();
    }
}
