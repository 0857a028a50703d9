// Stand-in for the Salesforce Marketing Cloud SDK's RegistrationManager: not served on this machine.
// Edits are accepted and go nowhere.
package com.salesforce.marketingcloud.registration;

public class RegistrationManager {

    public Editor edit() {
        return new Editor();
    }

    public class Editor {

        public Editor setContactKey(String contactKey) {
            return this;
        }

        public Editor setAttribute(String key, String value) {
            return this;
        }

        public boolean commit() {
            return true;
        }
    }
}
