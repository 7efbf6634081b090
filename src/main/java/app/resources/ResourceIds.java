/*
 * Holds a view resource id as a compile-time int constant in a class that cannot be instantiated.
 */
package app.resources;

public final class ResourceIds {
  private ResourceIds() {}

  public static final class ViewIds {
    public static final int resourceId = 2131362215;

    private ViewIds() {}
  }
}
