/*
 * Keeps the diagram view of one database Table: its pixel size, its colour, and the reference
 * lines that start or end at it. The model observes its table. When a reference constraint whose
 * source is this table is added, update builds a ReferenceLineModel and registers it at both ends
 * through addReferenceLine. When such a constraint is removed, the line is asked to remove itself,
 * and a column change re-estimates the size. removeFromStarts and removeFromEnds each drop a line
 * from one of the two lists.
 */
package zenrilin;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Vector;

import zenrilin.database.Column;
import zenrilin.database.DatabaseObservable;
import zenrilin.database.ObjectDoesntExistException;
import zenrilin.database.ReferenceConstraint;
import zenrilin.database.Table;
import zenrilin.netlayout.Location;
import zenrilin.netlayout.Size;

/**
 * Class to keep visual representation of Table
 */
public class TableModel extends MovableModel {

    /**
     * Used to find the target table's model when a new reference line is created. setDiagramModel
     * replaces it.
     */
    private DiagramModel diagram;
    private Table table;

    private Vector startReferences; // vector of ReferenceLineModels (own)
    private Vector endReferences;   // vector of ReferenceLineModels (other)
    private Size size;
    private Color color;

    /**
     * The size is estimated before the model starts observing, and later column notifications
     * re-estimate it in update.
     */
    public TableModel(Table table, DiagramModel diagram) {
        this.table = table;
        this.diagram = diagram;
        startReferences = new Vector();
        endReferences = new Vector();
        estimateSize();

        this.table.addObserver(this);
    }

    /**
     * The line goes into this model's start list and endTable's end list, and is then told both of
     * its ends. For a self-reference, endTable is this model, so the line sits in both lists of
     * the same model.
     */
    void addReferenceLine(ReferenceLineModel refLine, TableModel endTable) {
        startReferences.addElement(refLine);
        endTable.endReferences.addElement(refLine);
        refLine.setEndTableModels(this, endTable);
    }

    /**
     * Compares constraints by identity, so a different but equal constraint object counts as
     * absent. update uses this to avoid building a second line for one constraint.
     */
    private boolean checkReferences(ReferenceConstraint c) {

        Enumeration e = startReferences.elements();
        while (e.hasMoreElements()) {
            ReferenceLineModel aModel = (ReferenceLineModel) e.nextElement();
            if (aModel.getReferenceConstraint() == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * Width is the longest column name in characters times the font width, and height is the
     * column count plus two rows times the font height. With names of length 4 and 9 in three
     * columns and a 7x12 font, the size is 63 by 60. A table with no columns gets width 0 and two
     * rows of height.
     */
    void estimateSize() {
        int maxWidth = 0;           // maxWidth in pixels
        int maxHeight = 0;          // maxHeight in pixels
        int width = 0;
        int height = 0;
        String widest = null;
        String highest  = null;
        int maxSize = 0;            // maxSize in characters
        int columnCount = getColumnCount();
        Enumeration e = getColumns();
        while(e.hasMoreElements()) {
            String columnName = ((Column) e.nextElement()).getName();
            if (columnName.length() > maxSize) {
                maxSize = columnName.length();
            }
        }
        width = maxSize*(Zenrilin.fontSize.width);
        height = (columnCount+2)*(Zenrilin.fontSize.height);

        setSize(new Size(width, height));
    }

    public Color getColor() {
        return color;
    }

    public int getColumnCount() {
        return table.getColumns().size();
    }

    public Enumeration getColumns() {
        return table.getColumns().elements();
    }

    /**
     * Returns one target per owned line, in list order. A table reached by two lines appears
     * twice.
     */
    public Vector getNextNodes() {
        Vector result = new Vector(startReferences.size());
        Enumeration e = startReferences.elements();
        while (e.hasMoreElements()) {
            ReferenceLineModel refModel = (ReferenceLineModel) e.nextElement();
            result.addElement(refModel.getTarget());
        }
        return result;
    }

    /**
     * Get the corresponding reference line based on reference constraint.
     */
    public ReferenceLineModel getReferenceLine(ReferenceConstraint c) {

        Enumeration e = startReferences.elements();
        while (e.hasMoreElements()) {
            ReferenceLineModel aModel = (ReferenceLineModel) e.nextElement();
            if (aModel.getReferenceConstraint() == c) {
                return aModel;
            }
        }
        return null;
    }

    public int getReferenceLineCount() {
        return startReferences.size();
    }

    public Enumeration getReferenceLines() {
        return startReferences.elements();
    }

    public Size getSize() { return size; }

    public Table getTable() { return table; }

    public String getTableName() { return table.getName(); }

    /**
     * Covers both the lines this table owns and the lines other tables point at it with.
     */
    void removeAllReferences() {
        Enumeration e = startReferences.elements();
        ReferenceLineModel refLine = null;
        while (e.hasMoreElements()) {
            refLine = (ReferenceLineModel) e.nextElement();
            refLine.removeYourself();
        }

        e = endReferences.elements();
        while (e.hasMoreElements()) {
            refLine = (ReferenceLineModel) e.nextElement();
            refLine.removeYourself();
        }
    }

    /**
     * Only the owned lines lose their corners; lines that end here are left as they are.
     */
    void removeCorners() {
        Enumeration e = getReferenceLines();

        while (e.hasMoreElements()) {
            ReferenceLineModel refLine = (ReferenceLineModel) e.nextElement();

            refLine.removeAllCorners();
        }
    }

    /**
     * Removes the reference line from list of target references
     */
    boolean removeFromEnds(ReferenceLineModel model) {
        return endReferences.removeElement(model);
    }

    /**
     * Removes the reference line from list of own references
     */
    boolean removeFromStarts(ReferenceLineModel model) {
        return startReferences.removeElement(model);
    }

    public boolean removeReferenceLine(ReferenceLineModel model) {
        return model.removeYourself();
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setDiagramModel(DiagramModel model) {
        this.diagram = model;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    /**
     * Observes Table
     */
    public void update(Observable table, Object what) {

        // Only reference-constraint and column notifications from a Table matter; anything else is
        // ignored.
        if (table instanceof Table && what instanceof ReferenceConstraint) {
            Table endTable = null;
            Table startTable = null;
            Table thisTable = (Table) table;
            ReferenceConstraint constraint = (ReferenceConstraint) what;

            // If a lookup throws, that table stays null. A null source never equals thisTable, so
            // nothing is built or removed.
            try {
                endTable = constraint.getTargetTable();
                startTable = constraint.getSourceTable();
            } catch (ObjectDoesntExistException e) {}

            // this table is the start table of the reference constraint
            if (startTable == thisTable) {
                int action = constraint.getLastAction();
                switch (action) {
                    case DatabaseObservable.ADDED:
                    {
                        // A second ADDED notification for the same constraint is ignored here.
                        boolean refExists = checkReferences(constraint);
                        if (! refExists) { //no such reference before, add new one
                            TableModel endTableModel = diagram.getTableModel(endTable);
                            ReferenceLineModel refLine = new ReferenceLineModel(constraint);

                            // refLine from table to table is aesthetically beautiful if there are corners to both sides
                            if (startTable == endTable) {
                                // The corner is placed 30 pixels left of this table's location,
                                // using the location this model inherits; without a location, the
                                // self-line gets no corner.
                                if ((location != null) ) {
                                    refLine.addCorner(0, new Location(location.x-30, location.y), false);
                                }
                            }

                            addReferenceLine(refLine, endTableModel);
                        }
                        break;
                    }
                    case DatabaseObservable.REMOVED:
                    {
                        // A constraint with no line in the start list is ignored.
                        ReferenceLineModel refLine = getReferenceLine(constraint);
                        if (refLine != null) {
                            removeReferenceLine(refLine);
                        }
                        break;
                    }
                } //end switch

            } // end if startTable == this table

        } else if (table instanceof Table && what instanceof Column) {
            estimateSize();
        }
    }

}
