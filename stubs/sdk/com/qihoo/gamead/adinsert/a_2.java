// Stand-in for the 360 game-ad SDK callback interface under its obfuscated name
// com.qihoo.gamead.adinsert.a_2: empty, as its only implementer (act/SettingsAdCallback) has no
// methods.
package com.qihoo.gamead.adinsert;

/**
 * 广告回调。
 */
public interface a_2 {
}
