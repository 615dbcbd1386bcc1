package pointer

import androidx.compose.ui.input.pointer.PointerIcon

class AndroidPointerIcon : PointerIcon {
    /**
     * All instances are equal, since the class holds no state.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (AndroidPointerIcon::class.java != other?.javaClass) return false
        other as AndroidPointerIcon
        return true
    }

    // No icon is held, so the hash is constant, as equals needs.
    override fun hashCode(): Int = 0

    /**
     * The text reports a null icon, matching the empty state.
     */
    override fun toString(): String = "AndroidPointerIcon(pointerIcon=null)"
}
