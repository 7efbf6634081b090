/*
 * Supplies the room driver with a connection component. create returns a new CombineConnection
 * only when the driver's data store holds a GameInfoHolder whose connectionInfo is set, and
 * returns null in every other case.
 */
package app.component;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.sona.component.BaseComponent;
import com.velvatra.sona.component.connection.CombineConnection;
import com.velvatra.sona.data.entity.GameInfoHolder;
import com.velvatra.sona.driver.ComponentFactory;
import com.velvatra.sona.driver.RoomDriver;

public class ConnectionFactory implements ComponentFactory.Provider {
    @Override
    public BaseComponent create(RoomDriver driver) {
        AppMethodBeat.i(13572);
        // acquire is called twice, once to test and once to keep, and the kept result is checked
        // for null again before use.
        if (driver.getDataStore() != null && driver.getDataStore().acquire(GameInfoHolder.class) != null) {
            GameInfoHolder gameInfoHolder = driver.getDataStore().acquire(GameInfoHolder.class);
            if (gameInfoHolder != null && gameInfoHolder.connectionInfo != null) {
                CombineConnection productConnection = new CombineConnection(driver);
                AppMethodBeat.o(13572);
                return productConnection;
            }
        }
        AppMethodBeat.o(13572);
        // Null covers a missing data store, a missing holder or a missing connectionInfo.
        return null;
    }

}
