/*
 * Shows a dialog with a read-only grid listing a table's columns, one row per column and six
 * fields per row: name, type, size, precision, NOT NULL flag and default value. The grid's model
 * gets its row count from tableModel and each cell from getPosition. setData fills the fields
 * those calls read, so it must be called before the grid is drawn.
 */
package zenrilin.gui;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import zenrilin.TableModel;
import zenrilin.database.Column;
import zenrilin.database.DDDataType;
import zenrilin.database.Table;
import zenrilin.database.VectorReader;

class TablePropertiesFrame extends JDialog {


	/**
	 * tableModel supplies the row count and columns supplies each row's Column by index; setData
	 * sets both.
	 */
	TableModel tableModel;
	Table table;
	VectorReader columns;

	private static final String yesString = "Yes";
	private static final String noString = "No";
	private static final String naString = "n/a";
	private static final int HEADINGCOLUMNS = 6;

	static final String[] headingTexts = {"Name",
						  "Type",
						  "Size",
						  "Precision",
						  "NOT NULL",
						  "Default value"};

	public TablePropertiesFrame(JFrame parent) {
		
		super(parent);
		setSize(500,300);

		final JTable table = new JTable(new AbstractTableModel() {

			// Implemented methods.
			public int getColumnCount() {
				return HEADINGCOLUMNS;
			}

			public int getRowCount() {
				return tableModel.getColumnCount();
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				return getPosition(rowIndex, columnIndex);
			}

			public String getColumnName(int column) {
				return headingTexts[column];
			}

		});

		JScrollPane pane = JTable.createScrollPaneForTable(table);
		// Selection is turned off so the grid serves only as a display.
		table.clearSelection();
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);

		getContentPane().add(pane);

	}

	Object getPosition(int row, int column) {

		Object result = null;
		Column col = (Column) columns.elementAt(row);
		DDDataType type = col.getType();
		
		switch (column) {

		case 0:	// Name.
			result = col.getName();
			break;

		case 1: // Type.
			result = type.getName();
			break;

		case 2: // Size.
			result = type.getSize();
			break;

		case 3: // Precision.
			result = type.getPrecision();
			break;

		case 4: // NOT NULL.
			if (col.isNotNull())
				result = yesString;
			else result = noString;
			break;

		case 5: // Default value.
			result = type.getDefaultValue();
			break;

		default:
			break;


		}

		// A getter that returned null, or a column index outside 0 to 5, shows as "n/a".
		if (result == null)
			result = naString;
		
		return result;
	}	

	public void setData(TableModel tableModel) {


		this.tableModel = tableModel;
		setTitle(this.tableModel.getTableName());
		table = this.tableModel.getTable();
		columns = table.getColumns();
		
	}


}
