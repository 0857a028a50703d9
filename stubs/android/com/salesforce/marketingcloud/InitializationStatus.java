// Stand-in for the Salesforce Marketing Cloud SDK's InitializationStatus: not served on this machine.
package com.salesforce.marketingcloud;

public class InitializationStatus {

    public enum Status {
        SUCCESS, COMPLETED_WITH_DEGRADED_FUNCTIONALITY
    }

    private final Status status;

    InitializationStatus(Status status) {
        this.status = status;
    }

    public boolean isUsable() {
        return true;
    }

    public Status status() {
        return status;
    }

    public boolean locationsError() {
        return false;
    }

    public int locationPlayServicesStatus() {
        return 0;
    }
}
