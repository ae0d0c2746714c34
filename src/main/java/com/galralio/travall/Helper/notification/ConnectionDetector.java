package com.galralio.travall.Helper.notification;

/** Only declared as a field type by MainActivity. */
public class ConnectionDetector {
}
