/*
 * Base for init tasks that leaves the name, prepare and execute to subclasses and enables the task
 * in every process by default.
 */
package app.init;

import android.app.Application;

public abstract  class AbstractAppInitTask implements AppInitTask {

    @Override
    public abstract String getName();

    @Override
    public boolean isEnabledFor(Application application, String primary) {
        return true;
    }

    @Override
    public abstract void prepare(Application application);

    @Override
    public abstract void execute(Application application);

}
