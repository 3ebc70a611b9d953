// Stand-in for the paint dispenser (a device): the command interpreter of its embedded Linux,
// a few coreutils, tar, systemctl, update_standby, wpa_passphrase, ifconfig and awk working on the disk folder.
package dispenser;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.PosixFilePermission;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import org.apache.commons.compress.archivers.tar.*;
import org.apache.commons.compress.compressors.bzip2.*;
import org.apache.commons.compress.compressors.gzip.*;

/** Runs command lines as the dispenser's shell would; paths are dispenser paths, mapped into {@code disk}. */
final class Shell {
    private record Word(String text, boolean glob, boolean op) {}

    final Path disk;
    final Properties settings;
    String user;
    String cwd = "/home/disp";
    boolean rebooted;

    Shell(Path disk, Properties settings, String user) {
        this.disk = disk;
        this.settings = settings;
        this.user = user;
    }

    String prompt() {
        // Only the exact home folder is shown as ~; bash would also abbreviate a subfolder of
        // home, such as ~/logs.
        String dir = cwd.equals("/home/" + user) ? "~" : cwd;
        return user + "@" + settings.getProperty("hostname", "dispenser") + ":" + dir + (user.equals("root") ? "# " : "$ ");
    }

    /** The user of a plain {@code su [-] [NAME]} line, else null. */
    String suTarget(String line) {
        List<Word> words = words(line);
        if (words.isEmpty() || !words.get(0).text.equals("su") || words.stream().anyMatch(Word::op)) return null;
        // Options are dropped without looking at their arguments, so su -c ls gives ls as the
        // user, where su would take ls as the command to run.
        List<String> names = words.stream().skip(1).map(Word::text).filter(x -> !x.startsWith("-")).toList();
        return names.isEmpty() ? "root" : names.get(0);
    }

    /** Runs one command line ({@code a && b || c}, one {@code |}); returns the exit status. */
    int run(String line, OutputStream out, OutputStream err) throws IOException {
        List<List<List<Word>>> pipelines = new ArrayList<>(List.of(new ArrayList<>(List.of(new ArrayList<>()))));
        List<String> ops = new ArrayList<>();
        for (Word w : words(line)) {
            List<List<Word>> pipeline = pipelines.get(pipelines.size() - 1);
            if (w.op && w.text.equals("|")) pipeline.add(new ArrayList<>());
            else if (w.op) {
                ops.add(w.text);
                pipelines.add(new ArrayList<>(List.of(new ArrayList<>())));
            } else pipeline.get(pipeline.size() - 1).add(w);
        }
        int status = 0;
        for (int i = 0; i < pipelines.size() && !rebooted; i++) {
            if (i == 0 || ops.get(i - 1).equals("&&") == (status == 0)) {
                byte[] input = new byte[0];
                List<List<Word>> pipeline = pipelines.get(i);
                for (int j = 0; j < pipeline.size(); j++) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    status = command(expand(pipeline.get(j)), input, j == pipeline.size() - 1 ? out : buf, err);
                    input = buf.toByteArray();
                }
            }
        }
        return status;
    }

    /** Splits a line into words (quotes removed, glob when an unquoted * is in them) and the operators && || |. */
    private static List<Word> words(String line) {
        List<Word> words = new ArrayList<>();
        StringBuilder w = null;
        boolean glob = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            // Only &&, || and | separate words; ;, >, < and a single & stay inside a word, and $
            // and backquotes are not expanded, unlike bash.
            if (c == ' ' || c == '\t' || c == '|' || (c == '&' && line.startsWith("&&", i))) {
                if (w != null) words.add(new Word(w.toString(), glob, false));
                w = null;
                glob = false;
                if (c == '|' || c == '&') {
                    String op = line.startsWith("||", i) || c == '&' ? c + "" + c : "|";
                    words.add(new Word(op, false, true));
                    i += op.length() - 1;
                }
                continue;
            }
            if (w == null) w = new StringBuilder();
            if (c == '\'') {
                int end = line.indexOf('\'', i + 1);
                // An unclosed quote takes the rest of the line, where bash would report a syntax
                // error.
                if (end < 0) end = line.length();
                w.append(line, i + 1, end);
                i = end;
            } else if (c == '"') {
                for (i++; i < line.length() && line.charAt(i) != '"'; i++) {
                    if (line.charAt(i) == '\\' && i + 1 < line.length() && "\"\\$`".indexOf(line.charAt(i + 1)) >= 0) i++;
                    w.append(line.charAt(i));
                }
            } else if (c == '\\' && i + 1 < line.length()) {
                w.append(line.charAt(++i));
            } else {
                glob |= c == '*';
                w.append(c);
            }
        }
        if (w != null) words.add(new Word(w.toString(), glob, false));
        return words;
    }

    /** Expands an unquoted * in the last path component (left as is when nothing matches, as bash does). */
    private List<String> expand(List<Word> words) throws IOException {
        List<String> args = new ArrayList<>();
        for (Word w : words) {
            int slash = w.text.lastIndexOf('/');
            String prefix = w.text.substring(0, slash + 1), pattern = w.text.substring(slash + 1);
            Path dir = host(prefix.isEmpty() ? "." : prefix);
            List<String> found = new ArrayList<>();
            if (w.glob && !prefix.contains("*") && Files.isDirectory(dir)) {
                // Only * is a wildcard; ? and [...] stay literal, unlike bash.
                Pattern re = Pattern.compile(Arrays.stream(pattern.split("\\*", -1)).map(Pattern::quote).collect(Collectors.joining(".*")));
                try (Stream<Path> s = Files.list(dir)) {
                    s.map(p -> p.getFileName().toString())
                            .filter(n -> re.matcher(n).matches() && (!n.startsWith(".") || pattern.startsWith(".")))
                            .sorted().forEach(n -> found.add(prefix + n));
                }
            }
            if (found.isEmpty()) args.add(w.text);
            else args.addAll(found);
        }
        return args;
    }

    private int command(List<String> a, byte[] stdin, OutputStream out, OutputStream err) throws IOException {
        while (!a.isEmpty() && a.get(0).equals("sudo")) a.remove(0);
        if (a.isEmpty()) return 0;
        String name = a.remove(0);
        try {
            // There is no cd, pwd or exit builtin, so cwd keeps its starting value and cd gives
            // command not found, unlike a real shell.
            return switch (name) {
                case "mkdir" -> mkdir(a, err);
                case "chmod" -> chmod(a, err);
                case "cp", "mv" -> copyOrMove(name, a, err);
                case "rm" -> rm(a, err);
                case "cat" -> cat(a, stdin, out, err);
                case "test" -> test(a);
                case "echo" -> {
                    // Options such as -n and -e are printed as text, where echo would leave out
                    // the newline or read escapes.
                    print(out, String.join(" ", a) + "\n");
                    yield 0;
                }
                case "tar" -> tar(a, out, err);
                case "systemctl" -> systemctl(a, err);
                case "update_standby" -> updateStandby(a, out, err);
                case "wpa_passphrase" -> wpaPassphrase(a, out, err);
                case "ifconfig" -> ifconfig(a, out, err);
                case "awk" -> awk(a, stdin, out, err);
                case "su" -> fail(err, "su: must be run from a terminal");
                case "reboot" -> {
                    log("reboot");
                    rebooted = true;
                    yield 0;
                }
                default -> {
                    fail(err, "sh: " + name + ": command not found");
                    yield 127;
                }
            };
        } catch (IOException e) { // e.g. an output file in a missing folder
            return fail(err, name + ": " + reason(e));
        }
    }

    // ---- paths and helpers

    /** The normalized absolute dispenser path of p. */
    String abs(String p) {
        Deque<String> parts = new ArrayDeque<>();
        for (String s : ((p.startsWith("/") ? "" : cwd + "/") + p).split("/")) {
            if (s.equals("..")) parts.pollLast();
            else if (!s.isEmpty() && !s.equals(".")) parts.add(s);
        }
        return "/" + String.join("/", parts);
    }

    /** The host file that stands for dispenser path p. */
    Path host(String p) {
        String a = abs(p);
        return a.equals("/") ? disk : disk.resolve(a.substring(1));
    }

    private static void print(OutputStream o, String s) throws IOException {
        o.write(s.getBytes(StandardCharsets.UTF_8));
    }

    private static int fail(OutputStream err, String message) throws IOException {
        print(err, message + "\n");
        return 1;
    }

    private static String reason(IOException e) {
        if (e instanceof NoSuchFileException) return "No such file or directory";
        if (e instanceof FileAlreadyExistsException) return "File exists";
        if (e instanceof DirectoryNotEmptyException) return "Directory not empty";
        if (e instanceof AccessDeniedException) return "Permission denied";
        if (e instanceof NotDirectoryException) return "Not a directory";
        return "Input/output error";
    }

    /** Removes the leading option words (-rf, -p ...) from a and returns their letters. */
    private static String flags(List<String> a) {
        // Options are read only before the first operand; --, long options such as --force and
        // options after an operand stay operands, unlike the GNU tools.
        StringBuilder f = new StringBuilder();
        while (!a.isEmpty() && a.get(0).matches("-[a-zA-Z]+")) f.append(a.remove(0).substring(1));
        return f.toString();
    }

    /** Appends a line to the dispenser's log, where tests see what was done. */
    private void log(String line) throws IOException {
        synchronized (Shell.class) {
            Path log = disk.resolve("var/log/dispenser.log");
            Files.createDirectories(log.getParent());
            Files.writeString(log, line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
    }

    /** Sets the POSIX mode bits, keeping owner read/write (and execute on folders) so the files stay usable. */
    private static void setMode(Path p, int mode) throws IOException {
        mode |= Files.isDirectory(p) ? 0700 : 0600;
        Set<PosixFilePermission> perms = EnumSet.noneOf(PosixFilePermission.class);
        for (PosixFilePermission perm : PosixFilePermission.values())
            if ((mode & (1 << (8 - perm.ordinal()))) != 0) perms.add(perm);
        Files.setPosixFilePermissions(p, perms);
    }

    private static int mode(Path p) throws IOException {
        int mode = 0;
        for (PosixFilePermission perm : Files.getPosixFilePermissions(p)) mode |= 1 << (8 - perm.ordinal());
        return mode;
    }

    private static List<Path> tree(Path root) throws IOException {
        try (Stream<Path> s = Files.walk(root)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    // ---- commands

    private int mkdir(List<String> a, OutputStream err) throws IOException {
        // With no operands this returns 0 silently, where mkdir reports a missing operand.
        boolean parents = flags(a).contains("p");
        int status = 0;
        for (String d : a) {
            Path p = host(d);
            try {
                if (!parents || (Files.exists(p) && !Files.isDirectory(p))) Files.createDirectory(p);
                else Files.createDirectories(p);
            } catch (IOException e) {
                status = fail(err, "mkdir: cannot create directory '" + d + "': " + reason(e));
            }
        }
        return status;
    }

    private int chmod(List<String> a, OutputStream err) throws IOException {
        boolean recursive = !a.isEmpty() && a.get(0).equals("-R");
        if (recursive) a.remove(0);
        if (a.size() < 2) return fail(err, "chmod: missing operand");
        String mode = a.remove(0);
        if (!mode.matches("[0-7]{1,4}|([ugoa]*[-+=][rwx]*)(,[ugoa]*[-+=][rwx]*)*"))
            return fail(err, "chmod: invalid mode: '" + mode + "'");
        int status = 0;
        for (String x : a) {
            Path p = host(x);
            if (!Files.exists(p)) {
                status = fail(err, "chmod: cannot access '" + x + "': No such file or directory");
                continue;
            }
            for (Path t : recursive ? tree(p) : List.of(p)) setMode(t, newMode(mode, mode(t)));
        }
        return status;
    }

    private static int newMode(String mode, int m) {
        // The setuid, setgid and sticky digits of a four digit mode are masked off, so 4755 gives
        // 0755, whereas chmod would set them.
        if (mode.matches("[0-7]+")) return Integer.parseInt(mode, 8) & 0777;
        for (String clause : mode.split(",")) {
            Matcher c = Pattern.compile("([ugoa]*)([-+=])([rwx]*)").matcher(clause);
            c.matches();
            String who = c.group(1);
            // With no who letters all bits are changed and the umask is ignored, so +w sets 0222,
            // where chmod would leave out the bits set in the umask.
            int mask = who.isEmpty() || who.contains("a") ? 0777
                    : (who.contains("u") ? 0700 : 0) | (who.contains("g") ? 070 : 0) | (who.contains("o") ? 07 : 0);
            String what = c.group(3);
            int bits = mask & ((what.contains("r") ? 0444 : 0) | (what.contains("w") ? 0222 : 0) | (what.contains("x") ? 0111 : 0));
            m = switch (c.group(2)) {
                case "+" -> m | bits;
                case "-" -> m & ~bits;
                default -> (m & ~mask) | bits;
            };
        }
        return m;
    }

    /** cp [-f] [-r|-R] SRC... DEST and mv [-f] SRC... DEST. */
    private int copyOrMove(String cmd, List<String> a, OutputStream err) throws IOException {
        String f = flags(a);
        boolean recursive = cmd.equals("mv") || f.contains("r") || f.contains("R");
        if (a.size() < 2) return fail(err, cmd + ": missing file operand");
        String dest = a.remove(a.size() - 1);
        Path d = host(dest);
        boolean intoDir = Files.isDirectory(d);
        if (a.size() > 1 && !intoDir) return fail(err, cmd + ": target '" + dest + "' is not a directory");
        int status = 0;
        for (String s : a) {
            Path src = host(s);
            if (!Files.exists(src)) {
                status = fail(err, cmd + ": cannot stat '" + s + "': No such file or directory");
                continue;
            }
            if (Files.isDirectory(src) && !recursive) {
                status = fail(err, "cp: -r not specified; omitting directory '" + s + "'");
                continue;
            }
            boolean contents = s.equals(".") || s.endsWith("/."); // cp -r dir/. dest copies what is in dir
            Path target = intoDir && !contents ? d.resolve(src.getFileName().toString()) : d;
            try {
                if (cmd.equals("mv")) Files.move(src, target, StandardCopyOption.REPLACE_EXISTING);
                else for (Path p : tree(src)) {
                    Path t = target.resolve(src.relativize(p).toString());
                    if (Files.isDirectory(p)) Files.createDirectories(t);
                    else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException e) {
                status = fail(err, cmd.equals("mv") ? "mv: cannot move '" + s + "' to '" + dest + "': " + reason(e)
                        : "cp: cannot create regular file '" + dest + "': " + reason(e));
            }
        }
        return status;
    }

    private int rm(List<String> a, OutputStream err) throws IOException {
        String f = flags(a);
        boolean recursive = f.contains("r") || f.contains("R"), force = f.contains("f");
        if (a.isEmpty() && !force) return fail(err, "rm: missing operand");
        int status = 0;
        for (String x : a) {
            Path p = host(x);
            if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) {
                if (!force) status = fail(err, "rm: cannot remove '" + x + "': No such file or directory");
            } else if (Files.isDirectory(p) && !recursive) {
                status = fail(err, "rm: cannot remove '" + x + "': Is a directory");
            } else {
                List<Path> all = Files.isDirectory(p, LinkOption.NOFOLLOW_LINKS) ? tree(p) : List.of(p);
                for (int i = all.size() - 1; i >= 0; i--) Files.delete(all.get(i));
            }
        }
        return status;
    }

    private int cat(List<String> a, byte[] stdin, OutputStream out, OutputStream err) throws IOException {
        // A - operand is read as a file of that name, not as standard input as cat does.
        if (a.isEmpty()) out.write(stdin);
        int status = 0;
        for (String x : a) {
            Path p = host(x);
            if (Files.isDirectory(p)) status = fail(err, "cat: " + x + ": Is a directory");
            else if (!Files.exists(p)) status = fail(err, "cat: " + x + ": No such file or directory");
            else out.write(Files.readAllBytes(p));
        }
        return status;
    }

    private int test(List<String> a) {
        // Only -d and -f with one operand are known; any other form exits 2, where test accepts
        // many more operators.
        if (a.size() != 2) return 2;
        Path p = host(a.get(1));
        return switch (a.get(0)) {
            case "-d" -> Files.isDirectory(p) ? 0 : 1;
            case "-f" -> Files.isRegularFile(p) ? 0 : 1;
            default -> 2;
        };
    }

    /** tar -c[v][z|j]f ARCHIVE -C DIR MEMBER... and tar -x[v]f ARCHIVE [-C DIR] (compression found by magic bytes). */
    private int tar(List<String> a, OutputStream out, OutputStream err) throws IOException {
        String flags = "", archive = null, dir = ".";
        List<String> members = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) {
            String x = a.get(i);
            if (x.equals("-C") && i + 1 < a.size()) dir = a.get(++i);
            else if (x.startsWith("-") || i == 0) {
                flags += x.replace("-", "");
                if (x.contains("f") && i + 1 < a.size()) archive = a.get(++i);
            } else members.add(x);
        }
        boolean verbose = flags.contains("v");
        // The -t listing mode is rejected like a missing mode.
        if (archive == null || flags.contains("c") == flags.contains("x")) return fail(err, "tar: You must specify one of the '-cx' options");
        Path base = host(dir), arc = host(archive);
        if (!Files.isDirectory(base)) {
            fail(err, "tar: " + dir + ": Cannot open: No such file or directory\ntar: Error is not recoverable: exiting now");
            return 2;
        }
        // With no members an empty archive is still written and 0 returned, where GNU tar refuses
        // to create an empty archive.
        if (flags.contains("c")) {
            OutputStream os = new BufferedOutputStream(Files.newOutputStream(arc));
            if (flags.contains("z")) os = new GzipCompressorOutputStream(os);
            if (flags.contains("j")) os = new BZip2CompressorOutputStream(os);
            int status = 0;
            try (TarArchiveOutputStream tar = new TarArchiveOutputStream(os)) {
                tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
                tar.setBigNumberMode(TarArchiveOutputStream.BIGNUMBER_POSIX);
                for (String m : members) {
                    Path root = host(abs(dir) + "/" + m);
                    if (!Files.exists(root)) {
                        status = 2;
                        fail(err, "tar: " + m + ": Cannot stat: No such file or directory");
                        continue;
                    }
                    String prefix = m.length() > 1 ? m.replaceAll("/+$", "") : m;
                    for (Path p : tree(root)) {
                        if (p.equals(arc)) continue;
                        String rel = root.relativize(p).toString();
                        String name = rel.isEmpty() ? prefix : prefix + "/" + rel;
                        boolean isDir = Files.isDirectory(p);
                        TarArchiveEntry e = new TarArchiveEntry(isDir ? name + "/" : name);
                        e.setMode((isDir ? 040000 : 0100000) | mode(p));
                        e.setModTime(Files.getLastModifiedTime(p));
                        if (!isDir) e.setSize(Files.size(p));
                        if (verbose) print(out, e.getName() + "\n");
                        tar.putArchiveEntry(e);
                        if (Files.isRegularFile(p)) Files.copy(p, tar);
                        tar.closeArchiveEntry();
                    }
                }
            }
            if (status != 0) fail(err, "tar: Exiting with failure status due to previous errors");
            return status;
        }
        if (!Files.isRegularFile(arc)) {
            fail(err, "tar: " + archive + ": Cannot open: No such file or directory\ntar: Error is not recoverable: exiting now");
            return 2;
        }
        InputStream in = new BufferedInputStream(Files.newInputStream(arc));
        in.mark(3);
        byte[] magic = in.readNBytes(3);
        in.reset();
        if (magic.length == 3 && magic[0] == 0x1f && magic[1] == (byte) 0x8b) in = new GzipCompressorInputStream(in);
        else if (magic.length == 3 && new String(magic, StandardCharsets.ISO_8859_1).equals("BZh")) in = new BZip2CompressorInputStream(in);
        try (TarArchiveInputStream tar = new TarArchiveInputStream(in)) {
            TarArchiveEntry e = tar.getNextEntry();
            if (e == null && Files.size(arc) > 0) throw new IOException("not a tar archive");
            for (; e != null; e = tar.getNextEntry()) {
                Path target = base.resolve(e.getName()).normalize();
                if (!target.startsWith(disk)) continue;
                if (verbose) print(out, e.getName() + "\n");
                // Links and other special entries are skipped, and modification times are not
                // restored, where GNU tar recreates links and restores the times.
                if (e.isDirectory()) Files.createDirectories(target);
                else if (e.isFile()) {
                    Files.createDirectories(target.getParent());
                    Files.copy(tar, target, StandardCopyOption.REPLACE_EXISTING);
                } else continue;
                setMode(target, e.getMode() & 0777);
            }
        } catch (IOException ex) {
            fail(err, "tar: This does not look like a tar archive\ntar: Exiting with failure status due to previous errors");
            return 2;
        }
        return 0;
    }

    private int systemctl(List<String> a, OutputStream err) throws IOException {
        if (a.size() < 2) return fail(err, "systemctl: missing unit name");
        String verb = a.get(0), unit = a.get(1);
        String state = switch (verb) {
            case "start", "restart" -> "active";
            case "stop", "kill" -> "inactive";
            default -> null;
        };
        if (state == null) return fail(err, "Unknown command verb " + verb + ".");
        // Any unit name is accepted and written as is, with no .service suffix added, where
        // systemctl fails for a unit it does not know; verbs such as status and enable are
        // rejected.
        Path file = disk.resolve("run/systemd/" + unit);
        Files.createDirectories(file.getParent());
        Files.writeString(file, state + "\n");
        log("systemctl " + verb + " " + unit);
        return 0;
    }

    private int updateStandby(List<String> a, OutputStream out, OutputStream err) throws IOException {
        if (a.isEmpty() || !Files.isRegularFile(host(a.get(0))))
            return fail(err, "update_standby: cannot open " + (a.isEmpty() ? "" : a.get(0)));
        String file = abs(a.get(0));
        print(out, "Installing " + file + " on the standby partition...\nDone, the standby partition is updated.\n");
        log("update_standby " + file);
        return 0;
    }

    private int wpaPassphrase(List<String> a, OutputStream out, OutputStream err) throws IOException {
        if (a.size() != 2) return fail(err, "usage: wpa_passphrase <ssid> [passphrase]");
        String ssid = a.get(0), pass = a.get(1);
        if (pass.length() < 8 || pass.length() > 63) return fail(out, "Passphrase must be 8..63 characters");
        try {
            byte[] psk = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(pass.toCharArray(), ssid.getBytes(StandardCharsets.UTF_8), 4096, 256)).getEncoded();
            print(out, "network={\n\tssid=\"" + ssid + "\"\n\t#psk=\"" + pass + "\"\n\tpsk=" + HexFormat.of().formatHex(psk) + "\n}\n");
            return 0;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private int ifconfig(List<String> a, OutputStream out, OutputStream err) throws IOException {
        String iface = a.isEmpty() ? "eth0" : a.get(0), mac = settings.getProperty("mac", "00:00:00:00:00:00");
        // Addresses and counters are fixed, and a word such as -a is taken as an interface name,
        // where ifconfig -a lists every interface.
        if (!iface.equals("eth0")) return fail(err, "ifconfig: " + iface + ": error fetching interface information: Device not found");
        print(out, settings.getProperty("ifconfig", "net-tools").equals("busybox")
                ? "eth0      Link encap:Ethernet  HWaddr " + mac.toUpperCase() + "  \n"
                + "          inet addr:192.168.1.50  Bcast:192.168.1.255  Mask:255.255.255.0\n"
                + "          UP BROADCAST RUNNING MULTICAST  MTU:1500  Metric:1\n"
                + "          RX packets:1234 errors:0 dropped:0 overruns:0 frame:0\n"
                + "          TX packets:987 errors:0 dropped:0 overruns:0 carrier:0\n"
                + "          collisions:0 txqueuelen:1000 \n"
                + "          RX bytes:567890 (554.5 KiB)  TX bytes:123456 (120.5 KiB)\n\n"
                : "eth0: flags=4163<UP,BROADCAST,RUNNING,MULTICAST>  mtu 1500\n"
                + "        inet 192.168.1.50  netmask 255.255.255.0  broadcast 192.168.1.255\n"
                + "        ether " + mac + "  txqueuelen 1000  (Ethernet)\n"
                + "        RX packets 1234  bytes 567890 (554.5 KiB)\n"
                + "        RX errors 0  dropped 0  overruns 0  frame 0\n"
                + "        TX packets 987  bytes 123456 (120.5 KiB)\n"
                + "        TX errors 0  dropped 0 overruns 0  carrier 0  collisions 0\n\n");
        return 0;
    }

    /** A tiny awk: only the program {@code [/regex/]{print $N}}, reading standard input. */
    private int awk(List<String> a, byte[] stdin, OutputStream out, OutputStream err) throws IOException {
        Matcher m = Pattern.compile("\\s*(?:/(.*)/)?\\s*\\{\\s*print\\s+\\$(\\d+)\\s*;?\\s*}\\s*").matcher(a.isEmpty() ? "" : a.get(0));
        if (!m.matches()) {
            fail(err, "awk: syntax error in program");
            return 2;
        }
        Pattern re = m.group(1) == null ? null : Pattern.compile(m.group(1));
        int n = Integer.parseInt(m.group(2));
        // File operands are ignored and empty input still yields one empty line, because splitting
        // an empty string gives one element; awk would read the files and print nothing.
        for (String line : new String(stdin, StandardCharsets.UTF_8).split("\n")) {
            if (re != null && !re.matcher(line).find()) continue;
            String[] fields = line.trim().isEmpty() ? new String[0] : line.trim().split("\\s+");
            print(out, (n == 0 ? line : n <= fields.length ? fields[n - 1] : "") + "\n");
        }
        return 0;
    }
}
