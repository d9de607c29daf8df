/*
 * An interface with no members to implement.
 */
package games.my.mrgs.internal;

public interface MobTrackingBridge {
}
