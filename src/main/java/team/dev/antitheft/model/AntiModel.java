/*
 * Holds the alarm's settings and state in mutable static fields, so they last only as long as the
 * process.
 */
package team.dev.antitheft.model;

/**
 * State of the anti-theft alarm, shared by its settings screen, its service and its alarm screen.
 */
public class AntiModel {
    /**
     * MyPreferences key of the sound mode box: true plays alarms at a fixed volume, false at the
     * current music volume.
     */
    public static final String SOUND_MODE = "SOUND_MODE";
    /**
     * Seconds from the service's start before it takes its resting reading. The defaults are those
     * of xml/preferences.
     */
    public static int TIMEOUT = 5;
    /**
     * 20..200: a move larger than 200 / SENSITIVITY m/s² sounds the alarm.
     */
    public static int SENSITIVITY = 50;
    /**
     * Set when the alarm sounds. While it is true, further large moves start no second player or
     * notification.
     */
    public static boolean inAlarmMode = false;
}
