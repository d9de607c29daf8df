/*
 * Platforms the service can be set to target; MRGServiceParams defaults to GOOGLE.
 */
package games.my.mrgs;

public enum MRGSPlatform {
    FACEBOOK_CLOUD, GOOGLE, AMAZON, SAMSUNG, HUAWEI, MY_GAMES
}
