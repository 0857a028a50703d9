// Stand-in for the Salesforce Marketing Cloud SDK's NotificationMessage: not served on this machine.
package com.salesforce.marketingcloud.notifications;

import java.util.HashMap;
import java.util.Map;

public class NotificationMessage {

    private final Map<String, String> customKeys;

    public NotificationMessage(Map<String, String> customKeys) {
        this.customKeys = new HashMap<>(customKeys);
    }

    public Map<String, String> customKeys() {
        return customKeys;
    }
}
