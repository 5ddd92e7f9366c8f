/*
 * Finds AdType entries by numeric value or type name with a linear scan. Lookups return null on no
 * match, except getAdTypeName, which falls back to DEFAULT's name.
 */
package ads

internal class AdTypeHelper {
    // 根据值获取枚举类型
    fun getAdTypeByValue(value: Int): AdType? {
        return AdType.entries.find { it.value == value }
    }

    // 根据typeName获取枚举类型
    fun getAdTypeByTypeName(typeName: String): AdType? {
        return AdType.entries.find { it.typeName == typeName }
    }

    // 根据自定义类型获取typeName
    fun getAdTypeName(type: Int): String {
        return AdType.entries.find { it.value == type }?.typeName ?: AdType.DEFAULT.typeName
    }

}
