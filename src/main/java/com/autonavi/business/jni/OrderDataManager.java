package com.autonavi.business.jni;

/**
 * The order-data manager an OrderConfig carries to the native side. No Java code calls its members;
 * OrderConfig only keeps it and hands it back.
 */
public class OrderDataManager {
}
