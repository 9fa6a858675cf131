/*
 * Each XML resource name maps to a unique int ID; as static final compile-time constants, these
 * values are inlined into code that reads them.
 */
package com.gm.powersave.photosensitive;

public final class R$xml {
  /**
   * Every ID shares the 0x7f13 prefix, and the low part rises by one per entry in alphabetical
   * name order, from 0x0000 to 0x000b.
   */
  public static final int appsflyer_backup_rules = 0x7f130000;

  public static final int file_paths = 0x7f130001;

  public static final int layout_widget_one = 0x7f130002;

  public static final int lock_screen = 0x7f130003;

  public static final int mn_update_file_provider = 0x7f130004;

  public static final int network_security_config = 0x7f130005;

  public static final int shortcuts = 0x7f130006;

  public static final int standalone_badge = 0x7f130007;

  public static final int standalone_badge_gravity_bottom_end = 0x7f130008;

  public static final int standalone_badge_gravity_bottom_start = 0x7f130009;

  public static final int standalone_badge_gravity_top_start = 0x7f13000a;

  public static final int standalone_badge_offset = 0x7f13000b;
}
