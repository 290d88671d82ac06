/*
 * Uploads a local jar file to an FTP server at a remote path. paths.txt gives the local then the
 * remote path, and credentials.txt gives the host, username and password, one per line in that
 * order. The steps run in a fixed order: connect, check the reply, log in, set binary mode,
 * upload, then log out. A failed step prints a message and returns, and an IOException prints its
 * stack trace.
 */
package brirovik;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class BriroVik {
    public static void main(String[] args) {
        try {
            // Read the paths of the jar file (for updating) and the credentials from the source files
            BufferedReader pathsReader = new BufferedReader(new FileReader("paths.txt"));
            BufferedReader credentialsReader = new BufferedReader(new FileReader("credentials.txt"));

            String localJarPath = pathsReader.readLine();
            String remoteJarPath = pathsReader.readLine();

            String ftpHost = credentialsReader.readLine();
            String ftpUsername = credentialsReader.readLine();
            String ftpPassword = credentialsReader.readLine();

            pathsReader.close();

            FTPClient ftpClient = new FTPClient();
            ftpClient.connect(ftpHost);

            // connect does not signal a refused greeting, so the reply code must be checked before
            // logging in.
            int replyCode = ftpClient.getReplyCode();
            if (!FTPReply.isPositiveCompletion(replyCode)) {
                System.out.println("FTP server refused connection.");
                return;
            }

            boolean loggedIn = ftpClient.login(ftpUsername, ftpPassword);
            if (!loggedIn) {
                System.out.println("Failed to log in to the FTP server.");
                return;
            }

            // Binary mode keeps the jar's bytes unchanged, while ASCII mode could rewrite line
            // endings and corrupt the archive.
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

            // try-with-resources closes the local stream whether or not the upload succeeds.
            try (InputStream inputStream = new FileInputStream(localJarPath)) {
                boolean uploaded = ftpClient.storeFile(remoteJarPath, inputStream);

                if (!uploaded) {
                    System.out.println("Failed to upload the jar file to the FTP server.");
                    return;
                }
            }

            System.out.println("Jar file updated successfully.");

            ftpClient.logout();
            ftpClient.disconnect();

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
