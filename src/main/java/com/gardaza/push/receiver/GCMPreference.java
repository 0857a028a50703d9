/*
 * Shared keys that RegistrationIntentService uses for its SharedPreferences entries and its
 * registration-complete broadcast action.
 */
package com.gardaza.push.receiver;

public class GCMPreference {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String Token = "token";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String SENT_TO_PUSH_SERVER = "sentToPushServer";
}
