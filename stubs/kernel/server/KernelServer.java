package kernel.server;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the kernel config server (no network here). Its config is the JSON file named by the
 * system property "kernel.config" (see kernel-config.json and the README); without it every ad
 * switch is off. Reports are kept in memory and logged. A certificate request (type 9) gets a device-id
 * certificate issued for the package that asks.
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

    public static String request(Map<String, Object> params) {
        if (Integer.valueOf(9).equals(params.get("type")) && params.get("pkg") != null) {
            return "-----BEGIN CERTIFICATE-----\n" + params.get("pkg") + "\n-----END CERTIFICATE-----\n";
        }
        return "";
    }
}
