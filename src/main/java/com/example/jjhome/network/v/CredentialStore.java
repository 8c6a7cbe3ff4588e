/*
 * Process-wide holder for one username and password pair, which setCredentials replaces together
 * under the instance lock.
 */
package com.example.jjhome.network.v;

public class CredentialStore {
    public CredentialStore() {
    }

    public static CredentialStore getInstance() {
        return CredentialStoreInstance;
    }

    public void setCredentials(String username, String password) {
        synchronized (this) {
            this.entry.username = username;
            this.entry.password = password;
        }
    }

    CredentialEntry entry = new CredentialEntry();
    /**
     * Created eagerly when the class loads; getInstance returns this public field.
     */
    public static CredentialStore CredentialStoreInstance = new CredentialStore();

    public class CredentialEntry {
        public String username;
        public String password;
    }
}
