/*
 * An interface with no members; MRGServiceApiImpl implements it.
 */
package games.my.mrgs.internal.api;

public interface MRGServiceApi {
}
