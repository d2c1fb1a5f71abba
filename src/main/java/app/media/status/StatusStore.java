/*
 * These static fields outlive any one screen. Fixtures.reset in the tests gives statusList a fresh
 * list and clears contactPicked.
 */
package app.media.status;

import java.io.File;
import java.util.ArrayList;

/**
 * State shared between screens: the main screen's status list and the contact pick flag of the
 * direct chat screen.
 */
public class StatusStore {

    public static ArrayList<File> statusList = new ArrayList<>();

    /**
     * Set once the first number of a contact pick has filled the field.
     */
    public static boolean contactPicked;
}
