package androidx.lifecycle.process;

public final class R$id {
    public static final int view_tree_lifecycle_owner = 2131297095;

    private R$id() {
    }
}
