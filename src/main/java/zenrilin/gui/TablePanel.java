package zenrilin.gui;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.LineBorder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Observer;
import java.util.Vector;

import zenrilin.ReferenceLineModel;
import zenrilin.SelectionMoveCommand;
import zenrilin.TableModel;
import zenrilin.database.Column;
import zenrilin.netlayout.Size;

class TablePanel extends MovablePanel implements Observer {


	static final Color BORDER_COLOR = Color.black;

	static final Color HILIGHT_BORDER_COLOR = Color.blue;

	static final Color SELECTED_BORDER_COLOR = Color.red;

	static final Color SELECTED_HILIGHT_BORDER_COLOR = Color.magenta;

	static final Color TITLE_BG_COLOR = Color.yellow;

	static final Color KEY_BG_COLOR = Color.lightGray;

	// Attributes.

	/** Model object associated with this panel. */
	TableModel model;

	/*
	 * Lines in which this object is source.
	 */
	Vector startingLines = new Vector();

	/** The size of the panel in model coordinates. */
	Size tableSize;

	/*
	 * Columns.
	 */
	Column[] columns;

	/*
	 * Column labels.
	 */
	JLabel[] colLabels;

	JPanel colPanel;

	/*
	 * Title label.
	 */
	JLabel title;

	static LineBorder SELECTED_BORDER
		= new LineBorder(SELECTED_BORDER_COLOR,1);

	static LineBorder SELECTED_HILIGHT_BORDER
		= new LineBorder(SELECTED_HILIGHT_BORDER_COLOR,1);

	static LineBorder HILIGHT_BORDER
		= new LineBorder(HILIGHT_BORDER_COLOR, 1);

	static LineBorder NORMAL_BORDER
		= new LineBorder(BORDER_COLOR,1);

	// Constructor.

	/**
	 * Constructs a new panel associated with <code>model</code>.
	 */
	TablePanel(TableModel model, DiagramPanel parent) {
		
		super(parent);
		this.model = model;

		// Settings.
		setSelected(false);
		setBackground(Color.white);
		setOpaque(true);

		title = new JLabel();
		title.setText(model.getTableName());
		title.setForeground(Color.black);
		title.setBackground(TITLE_BG_COLOR);
		title.setOpaque(true);
		add(title);
		createColumns();
		update();

		// The observer is registered last, so a model notification never reaches a panel that is
		// only partly built.
		model.addObserver(this);

	}

	// Private methods.

	/**
	 * Called by the constructor. Gets all columns of the
	 * table from the model, constructs a <code>JLabel</code>
	 * for each of them, adds the labels to this object and
	 * stores the columns in the array called <code>columns</code>.
	 * Also computes the size of the table.
	 */
	private void createColumns() {

		// Method constants.
		int columnCount = model.getColumnCount();

		// Method variables.
		int maxLength;

		JLabel label;
		Column column;
		Enumeration e;
		int i;

		// Implementation.
		colPanel = new JPanel();
		// Layout is absolute; update() sets every label's size and location itself.
		setLayout(null);
		columns = new Column[columnCount];
		colLabels = new JLabel[columnCount];

		i = 0;
		e = model.getColumns();
		int labelLength;
		maxLength = title.getPreferredSize().width;
		while (e.hasMoreElements()) {
			column = (Column) e.nextElement();

			columns[i] = column;
			colLabels[i] = new JLabel(column.getName().trim());
			colLabels[i].setForeground(Color.black);
			colLabels[i].setOpaque(true);
			colLabels[i].setFont(parent.labelFont);
			if (column.isPartOfPrimaryKey())
				colLabels[i].setBackground(KEY_BG_COLOR);
			else colLabels[i].setBackground(Color.white);
			labelLength = colLabels[i].getPreferredSize().width;
			if (labelLength > maxLength) maxLength = labelLength;
			add(colLabels[i]);

			i++;

		}

		// Width is the widest of the title and column labels plus 8 pixels of margin; height
		// allows 15 pixels per row, one row for the title plus one per column. Both are stored in
		// model coordinates so zooming rescales them in update().
		tableSize = new Size(parent.toModelCoordinates(maxLength+8),
				     (i+1)*parent.toModelCoordinates(15));


	}

	/**
	 * Constructs a <code>PolyLine</code> for each reference line
	 * model of the table, from this table to the referenced table.
	 * @see zenrilin.TableModel#getReferenceLines
	 */
	void createReferences() {
		
		Enumeration e = model.getReferenceLines();
		ReferenceLineModel line;
		TablePanel target;
		while (e.hasMoreElements()) {
			line = (ReferenceLineModel) e.nextElement();
			target = parent.findTable(line.getTarget());
			startingLines.addElement(new PolyLine(parent, line,
							      this, target));
		}

	}

	// Protected methods.

	/**
	 * Redefined from <code>MovablePanel.dragEnded()</code>.
	 * Informs the parent <code>DiagramPanel</code> that the
	 * selection of objects should be moved by the dragged distance.
	 * @see zenrilin.gui.MovablePanel
	 */
	protected void dragEnded(int x, int y) {
		int mX = parent.toModelCoordinates(x);
		// The vertical delta is negated on the way into model coordinates, so the model's y axis
		// runs opposite to the screen's.
		int mY = -parent.toModelCoordinates(y);
		SelectionMoveCommand moveCommand
			= new SelectionMoveCommand(parent.getSelection().getMovableModels(), mX, mY);
		parent.sendCommand(moveCommand);

	}

	/**
	 * Returns the attachment points of this table, one at the
	 * left edge of each source column of the line.
	 *
	 * @return The <code>Point</code>s to which an end of
	 * a <code>PolyLine</code> should be attached to.
	 */
	public Point[] getAttachmentPoint(CornerPanel corner, PolyLine line) {

		int[] cols = line.getModel().getNSourceColumn();
		Point[] points = new Point[cols.length];
		
		for (int i = 0; i < cols.length; i++) {
			// Source column numbers index colLabels directly, so they must match the order in
			// which model.getColumns() returned the columns.
			JLabel col = colLabels[cols[i]];
			Point p = col.getLocation();
			// The point sits on the left edge of the label, halfway down its height, in this
			// panel's coordinates.
			p.translate(0, col.getHeight()/2);
			points[i] = p;
		}
		return points;
	}


	/**
	 * Updates the visual panel and its starting lines to reflect
	 * any changed state.
	 */
	void updateAll() {
		update();
		for (int i = 0; i < startingLines.size(); i++) {
			((PolyLine) startingLines.elementAt(i)).update();
		}
	}

	/**
	 * Updates the visual panel to reflect any changed state.
	 */
	protected void update() {

		// Method variables.
		int lastHeight;

		// Implementation.

		// Update the size.
		setPreferredSize(parent.toLocalCoordinates(tableSize));
		setSize(getPreferredSize());
		// The cached image has the old size, so it is dropped and paint() rebuilds it at the new
		// size.
		imageCache = null;

		title.setFont(parent.titleFont);
		// The title gets the first of colLabels.length+1 equal rows inside the 1-pixel border,
		// hence the -2 and the offset of 1.
		title.setSize(getWidth()-2, (getHeight()-2)/(colLabels.length+1));
		title.setLocation(1,1);
		
		lastHeight = (getHeight()-2)/(colLabels.length+1);
		for (int i = 0; i < colLabels.length; i++) {
			int ofsY = lastHeight;
			// Each row's bottom edge is computed from the total height rather than accumulated, so
			// integer rounding never drifts and the last label ends exactly at the inner bottom
			// edge. With a height of 62 and 3 columns, rows start at 0, 15, 30 and 45.
			lastHeight = (getHeight()-2)*(i+2)/(colLabels.length+1);
			colLabels[i].setFont(parent.labelFont);
			colLabels[i].setSize(getWidth()-2, lastHeight-ofsY);
			colLabels[i].setLocation(1,ofsY);
		}

		setLocation(parent.toLocalCoordinates(model.getLocation()));
		validate();
	}

	/**
	 * Called when this object is being dereferenced.
	 */
	public void die() {
		
		model.deleteObserver(this);
		if (parent != null)
			parent.remove(this);
		for(int i = 0; i < startingLines.size(); i++) {
			((PolyLine) startingLines.elementAt(i)).die();
		}
		// After die() the lines are gone; getStartingLines() and updateAll() must not be called
		// again.
		startingLines = null;
		
	}

	public void setSelected(boolean selected) {

		super.setSelected(selected);
		if (selected)
			super.setBorder(SELECTED_BORDER);
		else super.setBorder(NORMAL_BORDER);

		// Any border change must go through fullRepaint(), because paint() would otherwise keep
		// drawing the cached image with the old border.
		fullRepaint();

	}


	public TableModel getModel() {
		return model;
	}

	// MouseListener implementation

	
	public void mouseClicked(MouseEvent e) {
		// Ctrl-click toggles this table in the selection; a plain click makes it the sole
		// selection.
		if (e.isControlDown()) {
			if (selected)
				parent.getSelection().remove(this);
			else parent.getSelection().add(this);
		} else {
			parent.getSelection().removeAll();
			parent.getSelection().add(this);
		}

	}
	
	public void mousePressed(MouseEvent e) {

		// A press on an unselected table without Ctrl makes it the only selection, so the drag
		// that follows moves just this table.
		if (!selected && !e.isControlDown()) {
			parent.getSelection().removeAll();
			parent.getSelection().add(this);
		}

		super.mousePressed(e);

	}
	
	public void mouseEntered(MouseEvent e) {

		if (!selected)
			super.setBorder(HILIGHT_BORDER);
		else super.setBorder(SELECTED_HILIGHT_BORDER);
		fullRepaint();
	}
	
	public void mouseExited(MouseEvent e) {

		if (!selected)
			super.setBorder(NORMAL_BORDER);
		else super.setBorder(SELECTED_BORDER);
		fullRepaint();

	}

	/**
	 * Moves the selection by the given amount, adding this
	 * table to the selection first if it is not selected.
	 * @see zenrilin.gui.MovablePanel
	 */
	protected void moved(int deltaX, int deltaY) {

		if (!selected) {
			parent.getSelection().add(this);
		}

		parent.getSelection().setRelativeLocation(deltaX, deltaY);

	}

	/**
	 * Returns enumeration of starting lines.
	 * @see zenrilin.gui.PolyLine
	 */
	Enumeration getStartingLines() {
		return startingLines.elements();
	}

	// Cached image representing this panel.
	private Image imageCache;

	public void fullRepaint() {
		imageCache = null;
		repaint();
	}


	public void paint( Graphics g ) {

		// The panel is rendered once into an offscreen image and copied on later paints until
		// fullRepaint() or update() clears the cache.
		if ( imageCache == null ) {
			imageCache = createImage( getWidth(), getHeight() );
			Graphics offGC = imageCache.getGraphics();
			super.paint( offGC);
			offGC.dispose();
		}
		g.drawImage(
			imageCache,
			0, 0, null );

	}

	/**
	 * Overridden from MovablePanel. The Popup is done by calling
	 * DiagramPanel.getTableMenu().
	 * @see zenrilin.gui.MovablePanel
	 */
	protected JPopupMenu doPopup(int x, int y) {
		return parent.showMenu(parent.getTableMenu(this), this, x, y);
	}

}
