package d.v.c.wnacg;

/**
 * Wrapper class for accessing resources that will be reachable from
 * the base module, and all library and feature modules in the app. Resources
 * accessed directly from R will serve as the "default" resources that will
 * be used unless an overriding resource is defined with the same name and type.
 *
 * <p>You should not modify the contents of this class; to add your own resources,
 * place files in the res/ directory contained in your module's source set.
 */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int colorSurface = 0x7f05002d;
    public static int colorText = 0x7f05002e;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 0x7f07005e;
    public static int ic_launcher_foreground = 0x7f07005f;
    public static int rn_edit_text_material = 0x7f070072;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f090004;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0c0000;
    public static int ic_launcher_round = 0x7f0c0001;
    public static int tv_banner = 0x7f0c0002;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f0d001d;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f0e0007;
  }

  public static final class xml {
    private xml() {}

    public static int file_paths = 0x7f100000;
    public static int network_security_config = 0x7f100001;
  }
}
