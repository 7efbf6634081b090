// Stand-in for the GeTui push SDK (not served): base of the timer's recurring tasks that keep their own
// schedule per entry.
package com.igexin.push.timer;

public abstract class AppHelper implements Runnable {
}
