/*
 * Static factory methods that build JDK file-system exceptions and TLS server-name indication
 * hostnames, each passing its message, file, hostname string or encoded bytes straight to the
 * matching public constructor.
 */
package java9.util;

import java.nio.file.FileSystemException;
import java.nio.file.FileSystemLoopException;

import javax.net.ssl.SNIHostName;

public final class ApiModelFactory {
    public static FileSystemException newFileSystemException(String message) {
        return new FileSystemException(message);
    }

    public static FileSystemLoopException newFileSystemLoopException(String file) {
        return new FileSystemLoopException(file);
    }

    public static SNIHostName newSNIHostName(String hostname) {
        return new SNIHostName(hostname);
    }

    public static SNIHostName newSNIHostName(byte[] encoded) {
        return new SNIHostName(encoded);
    }
}
