package crash;

/**
 * describe the app crash,it will call the callback
 *
 */
public interface CrashCallback {
	//when the app has a crash, it will run the method 
	public void onCrash(Throwable ex);
}
