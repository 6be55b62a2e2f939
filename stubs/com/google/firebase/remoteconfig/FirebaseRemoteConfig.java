/*
 * Stand-in for Firebase Remote Config, which no registry serves, in place of the Firebase console:
 * the parameters are read from remote_config.properties (in stubs/, shipped on the class path),
 * or from the file that the system property remote.config names. The fetch fails when that file
 * is missing; a missing key reads as "", as in Firebase.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final String PARAMETERS = "remote_config.properties";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are ignored and the task succeeds at once, while Firebase applies them.
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        String file = System.getProperty("remote.config");
        // Parameters are read from a file on every call, while Firebase fetches over the network
        // and may serve a cached config.
        try (InputStream in = file != null ? new FileInputStream(file)
                : FirebaseRemoteConfig.class.getClassLoader().getResourceAsStream(PARAMETERS)) {
            if (in == null) throw new FileNotFoundException(PARAMETERS);
            Properties fetched = new Properties();
            fetched.load(in);
            boolean changed = !fetched.equals(active);
            active.clear();
            active.putAll(fetched);
            return Tasks.forResult(changed);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }
}
