package androidx.fragment;

/**
 * Compile-time int constants are inlined into code that uses them, so changing a value here does
 * not reach classes already built against it.
 */
public final class R$drawable {

   public static final int notification_action_background = 0x7f08011d;

   public static final int notification_bg = 0x7f08011e;

   public static final int notification_bg_low = 0x7f08011f;

   public static final int notification_bg_low_normal = 0x7f080120;

   public static final int notification_bg_low_pressed = 0x7f080121;

   public static final int notification_bg_normal = 0x7f080122;

   public static final int notification_bg_normal_pressed = 0x7f080123;

   public static final int notification_icon_background = 0x7f080124;

   public static final int notification_template_icon_bg = 0x7f080125;

   public static final int notification_template_icon_low_bg = 0x7f080126;

   public static final int notification_tile_bg = 0x7f080127;

   public static final int notify_panel_notification_icon_bg = 0x7f080128;

   /**
    * Private so the class is never instantiated; it only holds constants.
    */
   private R$drawable() {}
}
