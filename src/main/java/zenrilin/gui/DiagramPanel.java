package zenrilin.gui;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import zenrilin.AddCornerCommand;
import zenrilin.Command;
import zenrilin.CommandManager;
import zenrilin.DiagramModel;
import zenrilin.RemoveCornerCommand;
import zenrilin.StraightenLineCommand;
import zenrilin.TableModel;
import zenrilin.netlayout.Location;
import zenrilin.netlayout.Size;

/**
 * This class implements the main window panel that draws and manages diagrams.
 * 
 */
public class DiagramPanel extends JPanel 
		implements MouseListener, MouseMotionListener, Observer {
	
	public static final int LABEL_FONT_SIZE = 10;
	public static final int TITLE_FONT_SIZE = 12;
	
	private DiagramModel model;
	// mapping table
	private Hashtable tables; // TableModel -> TablePanel
	// component currently selected
	private Selection selection;
	// selecting a range
	private Point selectStart;
	private Rectangle lastRect;
	
	// scrollpane that contains this larger flat component
	private JScrollPane scrollPane;
	
	/**
	 * Class to create corner actions in line popup menu.
	 * 
	 */
	private static class RemoveCornerAction extends AbstractAction {
		
		private DiagramPanel diagramPanel;
		CornerPanel cp; PolyLine pl;
		
		RemoveCornerAction(DiagramPanel dp) {
			super("Remove Corner");
			diagramPanel = dp;
		}
		
		void bindTo(PolyLine pl, CornerPanel cp) {
			this.cp = cp;
			this.pl = pl;
		}
		
		public void actionPerformed(ActionEvent ae) {
			RemoveCornerCommand command = new RemoveCornerCommand( 
					pl.getModel(), cp.getModel());
			diagramPanel.sendCommand(command);
		}
	}
	
	private static class AddCornerAction extends AbstractAction {
		
		private DiagramPanel diagramPanel;
		CornerPanel cp; PolyLine pl; Point pt;
		
		AddCornerAction(DiagramPanel dp) {
			super("Add Corner");
			diagramPanel = dp;
		}
		
		void bindTo(PolyLine pl, CornerPanel cp, Point pt) {
			this.cp = cp;
			this.pl = pl;
			this.pt = pt;
		}
		
		public void actionPerformed(ActionEvent ae) {
			Location location = diagramPanel.toModelCoordinates(pt); 
			AddCornerCommand command = new AddCornerCommand( 
					pl.getModel(), cp.getModel(), location );
			diagramPanel.sendCommand(command);
		}
	}
	
	private static class StraightenLineAction extends AbstractAction {
		
		private DiagramPanel diagramPanel;
		PolyLine pl;
		
		StraightenLineAction(DiagramPanel dp) {
			super("Straighten Line");
			diagramPanel = dp;
		}
		
		void bindTo(PolyLine pl) {
			this.pl = pl;
		}
		
		public void actionPerformed(ActionEvent ae) {
			StraightenLineCommand command = new StraightenLineCommand(pl.getModel());
			diagramPanel.sendCommand(command);
		}
	}

	/**
	 * Class to create table info actions in tables popup menu.
	 * 
	 */
	private static class TableInfoAction extends AbstractAction {
		
		private DiagramPanel diagramPanel;
		TablePanel tp;
		
		TableInfoAction(DiagramPanel dp) {
			super("Properties");
			diagramPanel = dp;
		}
		
		void bindTo(TablePanel tp) {
			this.tp = tp;
		}
		
		public void actionPerformed(ActionEvent ae) {
			TablePropertiesFrame tpf = new TablePropertiesFrame(
					(JFrame)SwingUtilities.windowForComponent(diagramPanel));
			tpf.setData(tp.getModel());
			// The position is fixed in screen pixels and does not depend on the table.
			tpf.setLocation(100,50);
			tpf.setVisible(true);
			
		}
	}

	
	// if true, redraw corner handles when re-drawing the panel
	private boolean drawCorners = true;
	
	// location of canvas origin
	protected Location origin = new Location(0,0);
	// current canvas size in model coordinates
	protected Size canvSize = new Size(700,500);
	
	// Fonts
	Font labelFont, titleFont;
	
	// zoom factor
	int zoom;
	
	// limiting components
	private static int RIGHTMOST = 0, LEFTMOST = 1, TOPMOST = 2, BOTTOMMOST = 3;
	// limiting components for each direction
	private JComponent[] limitComponents;
	private static int EXPANDSIZE = 150;
	
	// set to true when zooming to prevent updates in between
	protected boolean zooming = false;
	
	private JPopupMenu lineMenu, tableMenu;
	private AddCornerAction addCornerAction;
	private RemoveCornerAction removeCornerAction;
	private StraightenLineAction straightenLineAction;
	private TableInfoAction tableInfoAction;
	
	
	/**
	 * Construct a diagram panel for the given model.
	 */
	public DiagramPanel(DiagramModel model) {
		this.setBackground(Color.white);
		this.setLayout(null);
		
		setModel(model);
		
		addMouseListener(this);
		
		createMenus();
	}
	
	/**
	 * Set new model for panel. Create children accordingly.
	 */
	public void setModel(DiagramModel model) {
		this.model = model;
		
		// limiting components
		limitComponents = new JComponent[4];
		
		tables = new Hashtable();
		selection = new Selection();
		
		// This panel observes the model, and update() rebuilds everything through die() and
		// setModel().
		this.model.addObserver(this);
		
		// iterate through the model, create components and
		// add them to the panel.
		Enumeration enumeration = model.getTableModels();
		// when zooming, calculate always 100%
		setZoom(100);
		
		while (enumeration.hasMoreElements()) {
			TableModel tm = (TableModel)enumeration.nextElement();
			tables.put( tm, new TablePanel(tm, this) );
		}
		
		// Children are added only after all TablePanels exist, since createReferences may look up
		// other tables through findTable.
		enumeration = tables.elements();
		while (enumeration.hasMoreElements()) {
			TablePanel tp = (TablePanel)enumeration.nextElement();
			this.add(tp);
			tp.setMovable(true);
			tp.createReferences();
		}
		// Limits are checked after all children are placed, so every table is taken into account.
		enumeration = tables.elements();
		while (enumeration.hasMoreElements()) {
			checkLimits( (TablePanel)enumeration.nextElement() );
		}
		// do updates
		updateAll();
	}
	
	/**
	 * Check if getting more limits.
	 */
	void checkLimits(JComponent c) {
		// These locations are in local pixels, and expand() converts them back to model units.
		Point pt = c.getLocation();
		
		boolean expanditup = false;

		JComponent limiter = limitComponents[LEFTMOST];
		// A component that is already the limiter is re-accepted every time, so a moved limiter
		// still forces expand(). This also means most calls end in expand().
		if (limiter == null || limiter == c || pt.x < limiter.getX()) {
			expanditup = true;
			limitComponents[LEFTMOST] = c;
		}
		limiter = limitComponents[RIGHTMOST];
		if (limiter == null || limiter == c || pt.x > limiter.getX()) {
			expanditup = true;
			limitComponents[RIGHTMOST] = c;
		}
		limiter = limitComponents[TOPMOST];
		if (limiter == null || limiter == c || pt.y < limiter.getY()) {
			expanditup = true;
			limitComponents[TOPMOST] = c;
		}
		limiter = limitComponents[BOTTOMMOST];
		if (limiter == null || limiter == c || pt.y > limiter.getY()) {
			expanditup = true;
			limitComponents[BOTTOMMOST] = c;
		}
		
		if (expanditup) expand();
	}
	
	/**
	 * Expand canvas size on all edges which need.
	 */ 
	void expand() {
		// The canvas is counted in whole EXPANDSIZE cells. Example: a width of 700 gives 4
		// columns, because integer division drops the remaining 100.
		int no_ver_cl = canvSize.width / EXPANDSIZE;
        int no_hor_cl = canvSize.height / EXPANDSIZE;
        
        int exp_up;
        int exp_right = 0, exp_down = 0, exp_left = 0, exp_top = 0;
        
		int normal_x = toModelCoordinates(limitComponents[LEFTMOST].getX());
		int normal_right = toModelCoordinates(limitComponents[RIGHTMOST].getX());
		int normal_y = toModelCoordinates(limitComponents[TOPMOST].getY());
		int normal_down = toModelCoordinates(limitComponents[BOTTOMMOST].getY());

		// A limiter in the first cell (x < 150) or at a negative coordinate adds cells on the left
		// so that one cell stays free. Example: x = -200 gives exp_up = -1, so two cells are
		// added.
		if((exp_up = normal_x / EXPANDSIZE) < 1) exp_left = 1 - exp_up;
        if((exp_up = normal_y / EXPANDSIZE) < 1) exp_top = 1 - exp_up;
        // Keeps at least one empty cell past the rightmost and bottommost limiter. Example: 4
        // columns with right = 500 gives exp_up = 3, so 2 cells are added.
        if((exp_up = normal_right / EXPANDSIZE) >= no_ver_cl - 1) exp_right = exp_up - no_ver_cl + 2;
        if((exp_up = normal_down / EXPANDSIZE) >= no_hor_cl - 1) exp_down = exp_up - no_hor_cl + 2;
        
        // Returning here keeps the preferred size and origin unchanged when nothing grew, so
        // repeated checks do not scroll the view.
        if(exp_right == 0 && exp_left == 0 && exp_down == 0 && exp_top == 0) return;
        
        canvSize = new Size(
        			(exp_right + exp_left + no_ver_cl) * EXPANDSIZE,
		    		(exp_down + exp_top + no_hor_cl) * EXPANDSIZE);

        int width = toLocalCoordinates(canvSize.width);
		int height = toLocalCoordinates(canvSize.height);
		
        setPreferredSize( new Dimension(width, height) );
        
        // Growing on the left or top shifts the origin negatively so that model content keeps its
        // place relative to the enlarged canvas.
        moveOrigin(
        	-exp_left * EXPANDSIZE,
        	-exp_top * EXPANDSIZE );
	}

	/**
	 * Shrink canvas to the minimum size which encloses all components.
	 */ 
	public void shrink() {

		// Limits are recomputed from every child, but stale entries from earlier calls are only
		// replaced, never cleared first. Throws NullPointerException if the panel has no children.
		Component[] c = getComponents();

		for(int i=0;i<c.length;i++) {
			JComponent compo = (JComponent)c[i];

			Rectangle bounds = compo.getBounds();

			JComponent limiter = limitComponents[LEFTMOST];
			if (limiter == null || limiter == compo || bounds.x < limiter.getX()) {
				limitComponents[LEFTMOST] = compo;
			}
			limiter = limitComponents[RIGHTMOST];
			if (limiter == null || limiter == compo || bounds.x + bounds.width > limiter.getX() + limiter.getWidth()) {
				limitComponents[RIGHTMOST] = compo;
			}
			limiter = limitComponents[TOPMOST];
			if (limiter == null || limiter == compo || bounds.y < limiter.getY()) {
				limitComponents[TOPMOST] = compo;
			}
			limiter = limitComponents[BOTTOMMOST];
			if (limiter == null || limiter == compo || bounds.y + bounds.height > limiter.getY() + limiter.getHeight()) {
				limitComponents[BOTTOMMOST] = compo;
			}
		}

		// The extent runs from the leftmost edge to the right edge of the rightmost component,
		// plus a 100-unit margin in model units. The 50-unit offsets below split that margin
		// between the two sides.
		int width = limitComponents[RIGHTMOST].getX() - limitComponents[LEFTMOST].getX()
			+ limitComponents[RIGHTMOST].getWidth() + toLocalCoordinates(100);
        int height = limitComponents[BOTTOMMOST].getY() - limitComponents[TOPMOST].getY()
			+ limitComponents[BOTTOMMOST].getHeight() + toLocalCoordinates(100);

		setPreferredSize( new Dimension(width, height) );
		canvSize = new Size(toModelCoordinates(width), toModelCoordinates(height));
        
        moveOrigin(
        	toModelCoordinates( limitComponents[LEFTMOST].getX() - toLocalCoordinates(50) ),
        	toModelCoordinates( limitComponents[TOPMOST].getY() - toLocalCoordinates(50)) );

		// Applies the new size at once instead of waiting for the next layout pass.
		setSize( getPreferredSize() );
	}
	
	/**
	 * Move the origin by the given offset.
	 * Scroll visible view accordingly.
	 */
	void moveOrigin(Location o) {
		moveOrigin(o.x, o.y);
	}
	
	/**
	 * Move the origin by the given offset.
	 * Scroll visible view accordingly.
	 */
	void moveOrigin(int ox, int oy) {
		// change origin
		origin = new Location(ox + origin.x, oy + origin.y);
		
		// move visible area
		Rectangle visRect = null;
		
		JScrollPane sp = getScrollPane(); 
		if (sp != null) {
			visRect = sp.getViewport().getViewRect();
			// The view rectangle is shifted opposite to the origin change, so the visible content
			// stays in place on screen.
			visRect.translate(toLocalCoordinates(-ox), toLocalCoordinates(-oy));
			scrollRectToVisible(visRect);
		}
		updateAll();
	}
	
	TablePanel findTable(TableModel model) {
		return (TablePanel)tables.get(model);
	}
	
	public DiagramModel getModel() {
		return model;
	}
	
	public void setZoom(int newZoom) {
		if (newZoom == zoom) return;
		
		// zooming stays true for the whole rescale so that other code can skip updates while sizes
		// are inconsistent.
		zooming = true;
		labelFont = new Font("SansSerif", Font.PLAIN, LABEL_FONT_SIZE * newZoom / 100);
		titleFont = new Font("SansSerif", Font.BOLD, TITLE_FONT_SIZE * newZoom / 100);
		
		// find new origin according to middle of visible area, if using scroll pane
		// if no scroll pane, don't need to do anything
		JScrollPane sp;
		Location origo;
		// Without a scroll pane, only the zoom value and fonts change. The panel size is then
		// recomputed on a later call.
		if ((sp = getScrollPane()) == null) {
			zoom = newZoom;
			zooming = false;
			return;
		}

		JViewport vp = sp.getViewport();
		Point pt = vp.getViewPosition();
		int ox = vp.getExtentSize().width / 2,
			oy = vp.getExtentSize().height / 2;
		pt.translate(ox, oy);
		
		// The model point at the viewport centre is taken before zoom changes, because the
		// conversion depends on the current zoom.
		origo = toModelCoordinates(pt);
		
		zoom = newZoom;
		
		int width = toLocalCoordinates(canvSize.width);
		int height = toLocalCoordinates(canvSize.height);

		setPreferredSize( new Dimension(width, height) );	
		updateAll();
		
		Point viewPos = toLocalCoordinates(origo);
		viewPos.translate(-ox, -oy);
		
		Dimension visSize = vp.getExtentSize();
		// Clamps the view to the canvas. The upper bound is applied first so that a canvas smaller
		// than the viewport ends at 0.
		if (viewPos.x > width - visSize.width) viewPos.x = width - visSize.width;
		if (viewPos.y > height - visSize.height) viewPos.y = height - visSize.height;
		if (viewPos.x < 0) viewPos.x = 0;
		if (viewPos.y < 0) viewPos.y = 0;
		
		scrollRectToVisible(
			new Rectangle(
				viewPos.x, viewPos.y,
				visSize.width, visSize.height
				));
		
		// Turning off the backing store forces a full repaint at the new scale instead of blitting
		// stale pixels.
		vp.setBackingStoreEnabled(false);
		Graphics g = vp.getGraphics();
		vp.paint(g);
		g.dispose();
		vp.setBackingStoreEnabled(true);
		
		zooming = false;
	}
	
	/**
	 * Finds tables and scrolls diagram view to them
	 */
	public void scrollDiagramToView() {
		// Throws NullPointerException if no table ever set the limits. The 50-pixel margin is in
		// local, unscaled pixels.
		Point pt = new Point(limitComponents[LEFTMOST].getX(), limitComponents[TOPMOST].getY());
		pt.translate(-50, -50);
		
		updateAll();
		
		JScrollPane sp;
		if ((sp = getScrollPane()) == null) return; 
		JViewport vp = sp.getViewport();
		vp.setViewPosition(pt);
	}
	
	/**
	 * Update the panel by using current selected zoom factor and
	 * current position of origin. Redraw all relations.
	 * 
	 * Warning! This may be slow with large diagrams.
	 */
	public void updateAll() {
		Enumeration e = tables.elements();
		while (e.hasMoreElements()) {
			TablePanel tp = (TablePanel)e.nextElement();
			tp.updateAll();
		}
		revalidate();
	}
	
	public JScrollPane getScrollPane() {
		return scrollPane;
	}
	
	public int getZoom() {
		return zoom;
	}
	
	// Draw corner handles for moving corners
	public void setCornersDrawn(boolean b) {
		drawCorners = b;
		repaint();
	}
	public boolean isCornersDrawn() {
		return drawCorners;
	}
	
	public CommandManager getCommandManager() {
		return model.getCommandManager();
	}
	
	public void sendCommand(Command command) {
		model.getCommandManager().addCommand(command);
	}
	
	/**
	 * Scroll view to new center.
	 */
	public void centerToSelection() {
		JScrollPane sp;
		if ((sp = getScrollPane()) == null) return;
		
		// Returns early when there is no selection centre.
		Point pt = selection.getCenterLocation();
		if (pt==null) return;
		
		Dimension viewSize = sp.getViewport().getExtentSize();
		scrollRectToVisible(
				new Rectangle(
					pt.x - viewSize.width / 2,
					pt.y - viewSize.height / 2,
					viewSize.width,
					viewSize.height
					) );
	}
	
	public Enumeration getTablePanels() {
		return tables.elements();
	}
	
	public int countTables() {	
		return tables.size();
	}

	// ** COORDINATE CONVERSION METHODS **
	// *** these are the main methods for zoom!
	
	public Point toLocalCoordinates(Location l) {
		return new Point(
				(int)Math.round( (double)(zoom * (l.x - origin.x)) / 100 ),
				(int)Math.round( (double)(zoom * ((- l.y) - origin.y)) / 100 )
				);
	}
	
	/**
	 * Scales a model length to pixels with no origin or sign change. Example: 150 at zoom 50
	 * rounds to 75.
	 */
	public int toLocalCoordinates(int i) {
		return (int)Math.round( (double)(zoom * (i)) / 100 );
	}

	/**
	 * Inverse of toLocalCoordinates(Location): x and y are scaled by 100/zoom, and y is negated
	 * back. zoom must not be 0, or the division yields infinity or NaN before rounding.
	 */
	public Location toModelCoordinates(Point p) {
		return new Location(
				(int)Math.round((double)(p.x * 100) / zoom + origin.x),
				(int)Math.round((double)(100 * (- p.y)) / zoom - origin.y)
				);
	}

	/**
	 * Scales a length only, with no origin or sign change. Example: 300 pixels at zoom 150 gives
	 * 200 model units.
	 */
	public int toModelCoordinates(int i) {
		return (int)Math.round((double)(100 * (i)) / zoom);
	}
	
	public Dimension toLocalCoordinates(Size s) {
		return new Dimension(
				(int)Math.round( (double)(zoom * (s.width)) / 100 ),
				(int)Math.round( (double)(zoom * (s.height)) / 100 )
				);
	}
	
	public Size toModelCoordinates(Dimension d) {
		return new Size(
				(int)Math.round((double)(d.width * 100) / zoom),
				(int)Math.round((double)(100 * (d.height)) / zoom)
				);
	}
	
	// *** END OF COORDINATE CONVERSION METHODS ***
	
	// ** SELECTION METHODS **
	
	public void selectAll() {
		Enumeration e = tables.elements();
		while (e.hasMoreElements()) {
			TablePanel tp = (TablePanel)e.nextElement();
			selection.add(tp);
		}
	}
	
	public void unselectAll() {
		selection.removeAll();
	}
	
	// ** MOUSE LISTENER METHODS **
	
	/**
	 * Paint the displayed selectRect to screen.
	 * Draw the new selectRect and erase the last one.
	 */
	private void paintSelectRect(Graphics g, Point p) {
		if (selectStart != null) {
			g.setClip(getVisibleRect());
			g.setColor(Color.white);
			// XOR drawing erases a rectangle by drawing it a second time, so the old one is
			// redrawn after the new one.
			g.setXORMode(Color.black);
			int w = Math.abs(p.x - selectStart.x),
				h = Math.abs(p.y - selectStart.y),
				x = Math.min(p.x, selectStart.x),
				y = Math.min(p.y, selectStart.y);
			g.drawRect(x, y, w, h);
				
			if (lastRect!=null)	
				g.drawRect(lastRect.x, lastRect.y,
					lastRect.width, lastRect.height);
			lastRect = new Rectangle(x, y, w, h);
		}
	}
	
  	public void mouseDragged(MouseEvent e) {
		// draw selection rectangle
		Graphics g = getGraphics();
		paintSelectRect(g, e.getPoint());
		g.dispose();
  	}

  	public void mousePressed(MouseEvent e) {
  		// start selection
  		lastRect = null;
		selectStart = e.getPoint();
		// The motion listener is attached only while a button is held, so drags outside a press
		// are ignored.
		addMouseMotionListener(this);
  	}
	
	public void mouseReleased(MouseEvent e) {
		// erase selection rectangle
		repaint();
		// do the selection
		if (lastRect!=null)
			doSelection(lastRect, e.isControlDown());
		else
			selection.removeAll();
		selectStart = null;
		lastRect = null;
		removeMouseMotionListener(this);
	}
	
	// ignore
  	public void mouseEntered(MouseEvent e) {}
  	public void mouseExited(MouseEvent e) {}
  	public void mouseClicked(MouseEvent e) {
  		// Throws NullPointerException if setScrollPane was never called.
  		scrollPane.requestFocus();
  	}
  	public void mouseMoved(MouseEvent e) {}
	
	/**
	 * Select tables that have non empty intersection with given rect.
	 */
	void doSelection(Rectangle rect, boolean add) {
		if (!add) selection.removeAll();
		Enumeration e = tables.elements();
		while (e.hasMoreElements()) {
			TablePanel tp = (TablePanel)e.nextElement();
			// Intersection uses local pixel bounds, the same space as lastRect.
			if (rect.intersects(tp.getBounds()))
				selection.add(tp);
		}
	}
	
	void createMenus() {
		// create line menu, this is reused for all lines
		lineMenu = new JPopupMenu("Reference");
		removeCornerAction = new RemoveCornerAction(this);
		lineMenu.add(removeCornerAction);
		addCornerAction = new AddCornerAction(this);
		addCornerAction.setEnabled(false);
		lineMenu.add(addCornerAction);
		lineMenu.add(new JSeparator());
		straightenLineAction = new StraightenLineAction(this);
		lineMenu.add(straightenLineAction);
		// create table menu, this is reused for all tables
		tableMenu = new JPopupMenu("Table");
		tableInfoAction = new TableInfoAction(this);
		tableMenu.add(tableInfoAction);
	}
	
	/**
	 * Setup corner popup menu for given corner in given polyline.
	 */
	JPopupMenu getCornerMenu(PolyLine pl, CornerPanel cp) {
		// A single shared menu serves all lines, so bindTo must run before each show to set the
		// target.
		removeCornerAction.bindTo(pl, cp);
		removeCornerAction.setEnabled(true);
		addCornerAction.setEnabled(false);
		straightenLineAction.bindTo(pl);
		// Straightening applies only when the line has at least one corner.
		straightenLineAction.setEnabled(pl.countCorners() > 0);
		return lineMenu;
	}
	
	/**
	 * Setup polyline popup menu for given polyline.
	 */
	JPopupMenu getLineMenu(PolyLine pl, CornerPanel cp, Point pt) {
		removeCornerAction.setEnabled(false);
		addCornerAction.bindTo(pl, cp, pt);
		addCornerAction.setEnabled(true);
		straightenLineAction.bindTo(pl);
		straightenLineAction.setEnabled(pl.countCorners() > 0);
		return lineMenu;
	}
	
	/**
	 * Show menu at given location.
	 */
	JPopupMenu showMenu(JPopupMenu menu, Component c, int x, int y) {
		menu.show(c, x, y);
		return menu;
	}
	
	/**
	 * Setup table popup menu for given table.
	 */
	JPopupMenu getTableMenu(TablePanel tp) {
		tableInfoAction.bindTo(tp);
		return tableMenu;
	}
	
	// ** END OF MOUSE LISTENER METHODS **

	/**
	 * Unmap this component, ie. remove mappings from model and
	 * all children. The component can be then discarded and garbage
	 * collected.
	 */
	public void die() {
		model.deleteObserver(this);
		Enumeration e = tables.elements();
		while (e.hasMoreElements()) {
			TablePanel tp = (TablePanel)e.nextElement();
			tp.die();	
		}
	}
	
	public Selection getSelection() {
		return selection;
	}

	public void setScrollPane(JScrollPane sp) {
		scrollPane = sp;
	}

	// Implementation of Observer.
	public void update(Observable o, Object arg) {
		// die() unregisters the observer before setModel registers it again, so the panel is never
		// registered twice. setModel builds at 100%, and the zoom is then set back.
		int oldZoom = zoom;
		die();
		setModel(model);
		setZoom(oldZoom);
	}
}
