/*
 * Describes a column's SQL data type: a name, an optional size and precision, and an optional
 * default value. It writes these as SQL such as " NUMBER(10,3) DEFAULT '100'". The setters are
 * freeze-checked; the constructor calls them and ignores a FreezedException. update copies set
 * fields from another type or clears them, as requested by Column.modify.
 */
package zenrilin.database;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * DataType dd object for a column in a table
 */
public class DDDataType extends Freezable implements Serializable {

    private String typeName;
    private Integer typeSize;
    private Integer typePrecision;
    private String defaultValue;

    public DDDataType() throws InvalidObjectException {
        this(null, null, null, null);
    }

    public DDDataType(String typeName,
                      Integer typeSize, Integer typePrecision,
                      String defaultValue) throws InvalidObjectException {

        try {
            setName(typeName);
            setSize(typeSize);
            setPrecision(typePrecision);
            setDefaultValue(defaultValue);
        } catch (FreezedException e) {
        }
    }

    public void exportSQL(OutputStream out)
        throws IOException {

        // now: e.g. NUMBER or NUMBER(10) or NUMBER(10,3) or NUMBER DEFAULT 100 etc.
        String buff = new String();

        buff = " "+getName();

        // Precision is written only inside the size parentheses, so with a null size and a
        // precision of 3, no precision appears. A null name is written as the text "null".
        if (typeSize != null) {
            buff += "(" + typeSize.toString();
            if (typePrecision != null) {
                buff += ","+typePrecision.toString();
            }
            buff += ")";
        }

        if (defaultValue != null) {
            // The default value is written as is between single quotes.
            buff += " DEFAULT '"+defaultValue+"'";
        }

        out.write(buff.getBytes());

    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getName() {
        return typeName;
    }

    public Integer getPrecision() {
        return typePrecision;
    }

    public Integer getSize() {
        return typeSize;
    }

    public void setDefaultValue(String defaultValue)
                                 throws FreezedException {
        checkFreezed("zenrilin.database.DDDataType.setDefaultValue");
        this.defaultValue = defaultValue;
    }

    public void setName(String name)
                         throws FreezedException {
        checkFreezed("zenrilin.database.DDDataType.setName");
        typeName = name;
    }

    public void setPrecision(Integer size) throws FreezedException {
        checkFreezed("zenrilin.database.DDDataType.setPrecision");
        typePrecision = size;
        if (size != null) {
            // A new Integer with the same value is stored, so the field never holds the caller's
            // object; setSize does the same.
            typePrecision  = new Integer(size.intValue());
        }
    }

    public void setSize(Integer size) throws FreezedException {
        checkFreezed("zenrilin.database.DDDataType.setSize");
        typeSize = size;
        if (size != null) {
            typeSize  = new Integer(size.intValue());
        }
    }

    /**  NOTE:
     *   This function could be implemented
     *   by observing implementations
     *
     *   A typeOfModification of DataDefinition.ADD copies the set fields of dt,
     *   anything else clears them.
     */
    void update(DDDataType dt, int typeOfModification)
                throws DatabaseException {

        // Only the fields that are set in dt are touched. For example, if this type is NUMBER(10)
        // and dt sets only size 20, ADD gives NUMBER(20), while any other value gives NUMBER with
        // no size and leaves the name in place.
        if (dt.typeName != null) {
            if (typeOfModification == DataDefinition.ADD)
                typeName = new String(dt.typeName);
            else
                typeName = null;
        }

        if (dt.typeSize != null) {
            if (typeOfModification == DataDefinition.ADD)
                typeSize = new Integer(dt.typeSize.toString());
            else
                typeSize = null;
        }

        if (dt.typePrecision != null) {
            if (typeOfModification == DataDefinition.ADD)
                typePrecision = new Integer(dt.typePrecision.toString());
            else
                typePrecision = null;
        }

        if (dt.defaultValue != null) {
            if (typeOfModification == DataDefinition.ADD)
                defaultValue = new String(dt.defaultValue);
            else
                defaultValue = null;
        }
    }

}
