package kernel.server;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the kernel config server (no network here). Its config is the JSON file named by the
 * system property "kernel.config" (see kernel-config.json and the README); without it every ad
 * switch is off. Reports are kept in memory and logged.
 */
public final class KernelServer {
    public static final List<String> reports = new ArrayList<>();

    private KernelServer() {
    }

    public static String fetchConfig(String appId, String channel) {
        String path = System.getProperty("kernel.config");
        if (path == null || path.isEmpty()) {
            return "{}";
        }
        try {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("KernelServer", "config " + path + ": " + e);
            return "{}";
        }
    }

    public static synchronized void report(String appId, String event) {
        Log.i("KernelServer", appId + " report " + event);
        reports.add(event);
    }
}
