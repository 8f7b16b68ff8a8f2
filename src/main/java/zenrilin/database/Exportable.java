package zenrilin.database;

import java.io.IOException;
import java.io.OutputStream;

/**
 * All exportable objects must implement exportSQL for 
 * the class to write SQL dump of database
 *
 */
public interface Exportable {
    /**
     * The implementations shown write default-charset bytes and leave the stream open.
     */
    public void exportSQL(OutputStream oos) throws IOException;
}
