// Stand-in for the paint dispenser (a device): its SSH server (password login, sftp, exec and a login shell on a pty),
// an embedded Linux box whose whole file system is the folder disk/ beside the settings file dispenser.properties.
package dispenser;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.*;
import org.apache.sshd.server.auth.password.UserAuthPasswordFactory;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public final class DispenserServer {
    private final SshServer sshd;

    private DispenserServer(SshServer sshd) {
        this.sshd = sshd;
    }

    /** Starts the dispenser whose settings and disk/ are in dir, listening on host:port. */
    public static DispenserServer start(Path dir, String host, int port) throws IOException {
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost(host);
        sshd.setPort(port);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(
                Paths.get(System.getProperty("java.io.tmpdir"), "dispenser-hostkey.ser")));
        sshd.setUserAuthFactories(List.of(UserAuthPasswordFactory.INSTANCE));
        sshd.setPasswordAuthenticator((user, password, session) -> accepted(settings(dir), "login." + user, password));
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(dir.resolve("disk").toAbsolutePath()));
        sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        sshd.setCommandFactory((channel, line) -> new Session(dir, line));
        sshd.setShellFactory(channel -> new Session(dir, null));
        sshd.start();
        return new DispenserServer(sshd);
    }

    public void stop() {
        try {
            sshd.stop(true);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        start(Paths.get(args[0]), "127.0.0.1", args.length > 1 ? Integer.parseInt(args[1]) : 22);
        Thread.currentThread().join(); // keep running
    }

    /** The settings, read anew each time. */
    static Properties settings(Path dir) {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(dir.resolve("dispenser.properties"))) {
            p.load(r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return p;
    }

    /** Whether password is one of the comma separated values of key. */
    static boolean accepted(Properties settings, String key, String password) {
        return Arrays.asList(settings.getProperty(key, "").split(",")).contains(password);
    }

    /** An exec channel (line = the command) or a login shell on a pty (line = null). */
    private static final class Session implements Command, Runnable {
        private final Path dir;
        private final String line;
        private InputStream in;
        private OutputStream out, err;
        private ExitCallback exit;
        private ChannelSession channel;
        private Shell shell;

        Session(Path dir, String line) {
            this.dir = dir;
            this.line = line;
        }

        @Override public void setInputStream(InputStream in) { this.in = in; }
        @Override public void setOutputStream(OutputStream out) { this.out = out; }
        @Override public void setErrorStream(OutputStream err) { this.err = err; }
        @Override public void setExitCallback(ExitCallback exit) { this.exit = exit; }
        @Override public void destroy(ChannelSession channel) {}

        @Override
        public void start(ChannelSession channel, Environment env) {
            this.channel = channel;
            shell = new Shell(dir.resolve("disk"), settings(dir), channel.getSession().getUsername());
            new Thread(this, "dispenser-" + (line == null ? "shell" : "exec")).start();
        }

        @Override
        public void run() {
            int status = 1;
            try {
                status = line == null ? loginShell() : shell.run(line, out, err);
                out.flush();
                err.flush();
            } catch (IOException e) {
                // the client went away
            }
            exit.onExit(status);
            if (shell.rebooted) channel.getSession().close(false); // a reboot drops the link
        }

        /** Reads lines and answers as bash on a terminal: echo, output with \r\n, prompt; su asks a password. */
        private int loginShell() throws IOException {
            write(shell.prompt().getBytes(StandardCharsets.UTF_8));
            String su = null;
            for (String input; (input = readLine()) != null; ) {
                if (su != null) { // the password, not echoed
                    boolean ok = accepted(shell.settings, "su." + su, input);
                    if (ok) shell.user = su;
                    write(("\r\n" + (ok ? "" : "su: Authentication failure\r\n") + shell.prompt()).getBytes(StandardCharsets.UTF_8));
                    su = null;
                    continue;
                }
                write((input + "\r\n").getBytes(StandardCharsets.UTF_8));
                su = shell.suTarget(input);
                if (su != null) {
                    write(shell.settings.getProperty("su.prompt", "Password: ").getBytes(StandardCharsets.UTF_8));
                    continue;
                }
                try { // a slow dispenser: the terminal echoes the line at once, the output comes later
                    Thread.sleep(Long.parseLong(shell.settings.getProperty("output.delay", "0")));
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                shell.run(input, output, output);
                byte[] bytes = output.toByteArray();
                ByteArrayOutputStream tty = new ByteArrayOutputStream();
                for (byte b : bytes) {
                    if (b == '\n') tty.write('\r');
                    tty.write(b);
                }
                if (bytes.length > 0 && bytes[bytes.length - 1] != '\n') tty.write("\r\n".getBytes(StandardCharsets.UTF_8));
                if (shell.rebooted) {
                    write(tty.toByteArray());
                    return 0;
                }
                tty.write(shell.prompt().getBytes(StandardCharsets.UTF_8));
                write(tty.toByteArray());
            }
            return 0;
        }

        private void write(byte[] bytes) throws IOException {
            out.write(bytes);
            out.flush();
        }

        /** One line without its \r\n, or null at the end of the input. */
        private String readLine() throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1 && b != '\n') if (b != '\r') line.write(b);
            return b == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
        }
    }
}
