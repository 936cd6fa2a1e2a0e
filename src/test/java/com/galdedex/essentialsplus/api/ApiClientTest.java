package com.galdedex.essentialsplus.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.galdedex.essentialsplus.model.licencekey.LicenceKeyModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void licenceCheckSendsTheSha1OfTheEmailAsDeviceIdFromApi29() throws Exception {
        AtomicReference<String> query = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query.set(exchange.getRequestURI().getQuery());
            byte[] reply = "{\"msg\":\"#005\",\"days\":\"0\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("server_base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();

            new ApiClient(app).checkLicenceKey("KEY-1", "user@example.com", "maker", "15", "imei", "token",
                    new APIClientCallback<LicenceKeyModel>() {
                        @Override
                        public void onSuccess(LicenceKeyModel object) {
                        }

                        @Override
                        public void onFailure(Exception e) {
                        }
                    }, 0);
            for (int i = 0; i < 100 && query.get() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }

            byte[] digest = MessageDigest.getInstance("SHA-1").digest("user@example.com".getBytes(StandardCharsets.UTF_8));
            String sha1 = String.format("%040x", new BigInteger(1, digest));
            assertNotNull(query.get());
            assertTrue(query.get(), query.get().contains("MachineID=" + sha1));
            assertTrue(query.get(), query.get().contains("DeviceID=" + sha1));
        } finally {
            server.stop(0);
        }
    }
}
