package com.iflytek.uvoice.helper;

/**
 * State of the running app that screens share: whether an order was paid in this run.
 */
public class AppStateHelper {

    private static AppStateHelper instance;

    /** Set once a work's order is paid (the synthesis progress screen is shown). */
    public boolean orderPaid;

    public static synchronized AppStateHelper getInstance() {
        if (instance == null) {
            instance = new AppStateHelper();
        }
        return instance;
    }
}
