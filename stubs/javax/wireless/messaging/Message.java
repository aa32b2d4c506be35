/*
 * Stand-in for the WMA (JSR 120) API, which no package registry serves: only the members that the
 * app calls. Built for the emulator's classpath, never into the MIDlet JAR.
 */
package javax.wireless.messaging;

public interface Message {
}
