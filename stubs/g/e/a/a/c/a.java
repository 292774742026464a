package g.e.a.a.c;

/**
 * Stand-in for the cipher step that StringCipher runs over its decoded bytes (outside code that
 * can't be had). It leaves the bytes as they are.
 */
public final class a {
    private a() {
    }

    public static void a(byte[] bytes, String key) {
    }
}
