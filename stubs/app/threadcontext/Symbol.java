package threadcontext;

/**
 * Stand-in for kotlinx.coroutines' internal Symbol: a marker compared by identity whose text is its
 * name.
 */
public final class Symbol {
    private final String name;

    public Symbol(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
