package com.velvatra.android.statemanager;

/**
 * 描述: Holder for the state manager's view id.
 */
public final class StateManagerIds {

  private StateManagerIds() {
    // Never called.
  }

  /** Holder for id values. */
  public static final class IdValues {
    /**
     * Fixed resource id value used to find the state view; it must match the generated id it
     * mirrors.
     */
    public static final int stateViewId = 2131363004;

    private IdValues() {
      // Never called.
    }
  }
}
