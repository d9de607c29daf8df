/*
 * Marker type for the parameter objects passed to modules at start.
 */
package games.my.mrgs;

public interface MRGSModuleParams {
}
