package net.valrivia.cjm;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server in a temporary folder with this module's plugin, loaded by its plugin.yml as the
 * console loads it. The update host is this machine (see the module's surefire settings).
 */
abstract class PluginTest {
    static final String TAG = "§7[§2Custom Join Messages§7] ";
    static final String UPDATE = TAG + "§aA new update is available at:§b https://www.spigotmc.org/resources/71608/updates";

    @TempDir
    File folder;
    Server server;
    HttpsServer updateHost;
    /** The update host answers once this is open, or after five seconds. */
    CountDownLatch hold = new CountDownLatch(0);

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, System.out, true, true);
        server.load(getClass().getClassLoader());
        server.idle();
    }

    @AfterEach
    void stop() {
        server.stop();
        if (updateHost != null) {
            updateHost.stop(0);
        }
    }

    /** Starts the server again, with its update check answered over HTTPS with this version. */
    void restartPublishing(String version) throws Exception {
        stop();
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password), password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        updateHost = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        updateHost.setHttpsConfigurator(new HttpsConfigurator(tls));
        updateHost.createContext("/legacy/update.php", exchange -> {
            try {
                hold.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, version.length());
            exchange.getResponseBody().write(version.getBytes());
            exchange.close();
        });
        updateHost.start();
        start();
    }

    List<String> console() {
        return server.getConsoleSender().received;
    }

    /** What the sender received from running the command line. */
    List<String> as(CommandSender sender, String line) {
        int before = sender.received.size();
        server.dispatch(sender, line);
        return new ArrayList<>(sender.received.subList(before, sender.received.size()));
    }

    FileConfiguration config() {
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/CJM/config.yml"));
    }
}
