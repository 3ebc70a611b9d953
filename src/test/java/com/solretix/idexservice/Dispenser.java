package com.solretix.idexservice;

import dispenser.DispenserServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * The dispenser stand-in on 127.0.0.1:22, serving a fresh copy of the sample dispenser folder.
 */
public final class Dispenser {
    private static DispenserServer server;
    private static Path dir;

    private Dispenser() {
    }

    /** Starts (or restarts) the dispenser on a fresh copy of the sample and returns its folder. */
    public static synchronized Path start() throws IOException {
        stop();
        dir = Files.createTempDirectory("dispenser");
        Path sample = Paths.get(System.getProperty("dispenser.sample", "stubs/dispenser/sample"));
        try (Stream<Path> paths = Files.walk(sample)) {
            paths.forEach(source -> {
                try {
                    Path target = dir.resolve(sample.relativize(source).toString());
                    if (Files.isDirectory(source)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(source, target);
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
        server = DispenserServer.start(dir, "127.0.0.1", 22);
        return dir;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** A path on the dispenser's disk. */
    public static Path disk(String absolutePath) {
        return dir.resolve("disk" + absolutePath);
    }

    public static Path settings() {
        return dir.resolve("dispenser.properties");
    }
}
