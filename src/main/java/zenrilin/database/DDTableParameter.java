/*
 * Abstract DDParameter base for table parameters; the one-argument constructor passes a null name
 * on.
 */
package zenrilin.database;

public abstract class DDTableParameter extends DDParameter {

    public DDTableParameter(boolean strict) {
        this(strict, null);        
    }

    public DDTableParameter(boolean strict, String name) {
        super(strict, name);
    }
}
