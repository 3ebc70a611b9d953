package com.solretix.idexservice;

import android.os.AsyncTask;

import dispenser.DispenserServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * The dispenser stand-in on 127.0.0.1:22, serving a fresh copy of the sample dispenser folder.
 */
public final class Dispenser {
    /** The longest the app's queued SSH tasks may still take once a test is done. */
    private static final long TASKS_TIMEOUT_SECONDS = 120;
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

    /**
     * Stops the dispenser once the tasks the app queued (AsyncTask's serial executor, shared by the
     * whole test JVM) have finished with it: a task cut off by the stop would hold up every later task.
     */
    public static synchronized void stop() {
        if (server != null) {
            try {
                awaitAppTasks();
            } finally {
                server.stop();
                server = null;
            }
        }
    }

    private static void awaitAppTasks() {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            if (!done.await(TASKS_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                throw new AssertionError("the app's tasks still run " + TASKS_TIMEOUT_SECONDS + " s after the test");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A path on the dispenser's disk. */
    public static Path disk(String absolutePath) {
        return dir.resolve("disk" + absolutePath);
    }

    public static Path settings() {
        return dir.resolve("dispenser.properties");
    }

    /** Adds lines to the dispenser's settings (a later line wins). */
    public static void setting(String lines) throws IOException {
        Files.writeString(settings(), "\n" + lines + "\n", StandardOpenOption.APPEND);
    }
}
