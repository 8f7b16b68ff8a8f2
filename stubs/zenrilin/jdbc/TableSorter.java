package zenrilin.jdbc;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * A replacement of the outside library's sorting table model, written from its callers in
 * DatabaseImporter. It shows the rows of the model it is given; the sorting by a clicked column
 * header is handed on to the JDK's TableRowSorter.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener
{
    TableModel model;

    /**
     * Shows the rows of model from now on, in place of the former model's.
     */
    public void setModel(TableModel model)
    {
        if (this.model != null) {
            this.model.removeTableModelListener(this);
        }
        this.model = model;
        model.addTableModelListener(this);
        fireTableStructureChanged();
    }

    /**
     * Lets a click on a column header of table sort its rows by that column; another click on
     * the same header reverses the order.
     */
    public void addMouseListenerToHeaderInTable(JTable table)
    {
        table.setRowSorter(new TableRowSorter(this));
    }

    /**
     * Passes a change of the model on to the table, as a change of this model.
     */
    public void tableChanged(TableModelEvent e)
    {
        fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
    }

    public String getColumnName(int column)
    {
        return model.getColumnName(column);
    }

    public int getColumnCount()
    {
        return model == null ? 0 : model.getColumnCount();
    }

    public int getRowCount()
    {
        return model == null ? 0 : model.getRowCount();
    }

    public Object getValueAt(int row, int column)
    {
        return model.getValueAt(row, column);
    }
}
