package app.applocker.android;

/**
 * Integer IDs of the app's XML resources. They follow the same 0xPPTTEEEE layout as the string
 * IDs, with type 0x13.
 */
public final class R$xml
{
    private R$xml() {
    }
    
    /**
     * 2131951616 is 0x7F130000, which is entry 0 of type 0x13.
     */
    public static final int device_admin = 2131951616;
    public static final int network_security_config = 2131951617;
    public static final int provider_paths = 2131951618;
    public static final int serviceconfig = 2131951619;
    public static final int standalone_badge = 2131951620;
    public static final int standalone_badge_gravity_bottom_end = 2131951621;
    public static final int standalone_badge_gravity_bottom_start = 2131951622;
    public static final int standalone_badge_gravity_top_start = 2131951623;
    public static final int standalone_badge_offset = 2131951624;
}
