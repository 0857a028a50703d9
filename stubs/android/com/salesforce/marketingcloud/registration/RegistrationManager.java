// Stand-in for the Salesforce Marketing Cloud SDK's RegistrationManager: not served on this machine.
// Committed edits are kept here.
package com.salesforce.marketingcloud.registration;

import java.util.HashMap;
import java.util.Map;

public class RegistrationManager {

    private String contactKey;
    private final Map<String, String> attributes = new HashMap<>();

    public synchronized String getContactKey() {
        return contactKey;
    }

    public synchronized Map<String, String> getAttributes() {
        return new HashMap<>(attributes);
    }

    public Editor edit() {
        return new Editor();
    }

    public class Editor {
        private String contactKey;
        private final Map<String, String> attributes = new HashMap<>();

        public Editor setContactKey(String contactKey) {
            this.contactKey = contactKey;
            return this;
        }

        public Editor setAttribute(String key, String value) {
            attributes.put(key, value);
            return this;
        }

        public boolean commit() {
            synchronized (RegistrationManager.this) {
                if (contactKey != null) {
                    RegistrationManager.this.contactKey = contactKey;
                }
                RegistrationManager.this.attributes.putAll(attributes);
            }
            return true;
        }
    }
}
