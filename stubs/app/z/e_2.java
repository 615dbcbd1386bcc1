package z;

/**
 * Stand-in for kotlinx.coroutines' internal Symbol: a marker compared by identity whose text is its
 * name.
 */
public final class e_2 {
    private final String name;

    public e_2(int kind, String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
