// Stand-in for the game server: a console that plays it; not the server's code.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;

/**
 * java -jar stubs-console.jar [--no-vault] [--no-placeholderapi] PLUGIN.jar, in the server's folder.
 * Reads lines until "stop" or the end of input:
 * join NAME [op] [vanished] [perm=NODE]... [world=W] [x=N] [y=N] [z=N] [prefix=TEXT] [suffix=TEXT],
 * quit NAME, as NAME /COMMAND ARGS..., tab NAME /COMMAND ARGS..., /COMMAND ARGS... (as the console)
 */
public class Console {
    public static void main(String[] args) throws Exception {
        List<String> options = Arrays.asList(args);
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Server server = new Server(new File("."), out, !options.contains("--no-vault"), !options.contains("--no-placeholderapi"));
        try {
            server.load(new URLClassLoader(new URL[] { new File(args[args.length - 1]).toURI().toURL() }, Console.class.getClassLoader()));
        } catch (IllegalStateException e) {
            out.println("[SEVERE] " + e.getMessage());
            server.getScheduler().shutdown();
            return;
        }
        server.idle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split(" ", 3);
            try {
                switch (words[0]) {
                    case "join" -> server.join(words[1], words.length > 2 ? words[2].split(" ") : new String[0]);
                    case "quit" -> server.quit(words[1]);
                    case "as" -> server.dispatch(server.getPlayer(words[1]), words[2]);
                    case "tab" -> out.println(server.tab(server.getPlayer(words[1]), line.split(" ", 3)[2]));
                    case "" -> { }
                    default -> {
                        if (words[0].startsWith("/")) {
                            server.dispatch(server.getConsoleSender(), line.trim());
                        } else {
                            out.println("Unknown line. Use join, quit, as, tab, /COMMAND or stop.");
                        }
                    }
                }
            } catch (RuntimeException e) {
                out.println("Could not run that line: " + e);
            }
        }
        server.stop();
    }
}
