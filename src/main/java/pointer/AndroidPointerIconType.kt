/*
 * A stateless PointerIcon: any two instances are equal and every instance hashes to 0, so they are
 * interchangeable in comparisons and as keys.
 */
package pointer

import androidx.compose.ui.input.pointer.PointerIcon

class AndroidPointerIconType : PointerIcon {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (AndroidPointerIconType::class.java != other?.javaClass) return false
        other as AndroidPointerIconType
        return true
    }

    override fun hashCode(): Int = 0

    override fun toString(): String = "AndroidPointerIcon(type=0)"
}
