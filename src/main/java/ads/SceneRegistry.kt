/*
 * Holds eight scene names. Each is produced by StringDecryptor when the object is first used, and
 * isInsideScene tests a given name against them.
 */
package ads

import crypto.StringDecryptor

object SceneRegistry {
    val SCENE_A = StringDecryptor.decrypt("", "")
    val SCENE_B = StringDecryptor.decrypt("", "")
    val SCENE_C = StringDecryptor.decrypt("", "")
    val SCENE_D = StringDecryptor.decrypt("", "")
    val SCENE_E = StringDecryptor.decrypt("", "")
    val SCENE_F = StringDecryptor.decrypt("", "")
    val SCENE_G = StringDecryptor.decrypt("", "")
    val SCENE_H = StringDecryptor.decrypt("", "")

    init {
        StringDecryptor.decrypt("", "")
    }

    /**
     * Compares the name to each of the eight constants with string equality and returns true on
     * the first match, otherwise false.
     */
    fun isInsideScene(scene: String): Boolean {
        return scene == SCENE_A || scene == SCENE_B || scene == SCENE_C ||
            scene == SCENE_D || scene == SCENE_E || scene == SCENE_F ||
            scene == SCENE_G || scene == SCENE_H
    }
}
