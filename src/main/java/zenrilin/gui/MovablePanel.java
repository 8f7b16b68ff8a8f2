package zenrilin.gui;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Observable;
import java.util.Observer;

/**
 * A panel that can be moved by dragging it with mouse. Provides
 * common functionality for tables, corners and entity relationship
 * tables.
 */
public class MovablePanel extends JPanel
	implements MouseListener, MouseMotionListener, Observer {

  boolean movable = false;
  DiagramPanel parent;
  boolean dragged = false;
  boolean selected = false;

  /**
   * A constructor. The parent has a reference to the diagram
   * panel that the component is in.
   */
  public MovablePanel(DiagramPanel parent) {
    // Double buffering is turned off for this panel.
    super(false);
    this.parent = parent;
  }

  /**
   * Returns the DiagramPanel that this panel
   * belongs to.
   *
   * @return DiagramPanel that this panel is in.
   */
  DiagramPanel getDiagramPanel() {
    return parent;
  }

  //
  // Change events
  //

  EventListenerList listenerList = new EventListenerList();
  ChangeEvent changeEvent;

  public void addChangeListener(ChangeListener l) {
      listenerList.add(ChangeListener.class, l);
  }

  public void removeChangeListener(ChangeListener l) {
      listenerList.remove(ChangeListener.class, l);
  }

  protected void fireStateChange() {
      // Guaranteed to return a non-null array
      Object[] listeners = listenerList.getListenerList();
      // Process the listeners last to first, notifying
      // those that are interested in this event
      for (int i = listeners.length-2; i>=0; i-=2) {
          // EventListenerList stores pairs of class and listener. Even indexes hold the class, and
          // the listener follows at i+1.
          if (listeners[i]==ChangeListener.class) {
              // One ChangeEvent is created lazily and reused for every later notification, since
              // its only state is the source.
              if (changeEvent == null) 
	       		changeEvent = new ChangeEvent(this);
              ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
          }
      }
  }


  /**
   * Returns true if the panel is changing it's location
   * by dragging.
   */
  boolean isDragged() {
    return dragged;
  }

  /**
   * MouseMotionListeners.
   */
  public void mouseDragged(MouseEvent evt) {
    // lastpos is never updated during a drag. Each event measures from the press point inside the
    // panel, and because the panel moves along with the mouse, that offset equals the step since
    // the last event.
    if (dragDisable) return;
    dragged = true;
    Point pos = evt.getPoint();
    moved(pos.x - lastpos.x, pos.y - lastpos.y);
  }

  /**
   * Callback that tells the relative movement of the panel
   * with mouse (that is, the drag). 
   * Invoked by the mouseDragged method.
   * Subclasses may override this to handle the dragging.
   * This version just moves the panel.
   */
    protected void moved(int dx, int dy) {
      Point p = getLocation();
      p.translate(dx, dy);
      setLocation(p);
    }


  // Last position of the mouse used when calculating a drag.
  private Point lastpos;
  // Original location used to calculate a drag
  private Point startpos;
  private boolean dragDisable = false;

  public void mousePressed(MouseEvent evt) {
    // Both points must be set before any drag or release, because mouseDragged and mouseReleased
    // dereference them.
    startpos = getLocation();
    lastpos = evt.getPoint();
  }

  public void mouseReleased(MouseEvent evt) {
    dragged = false;
    Point p = getLocation();
    // The net displacement is measured from the location at press time. A click without movement
    // gives 0 and 0, so dragEnded is not called.
    int dx = p.x - startpos.x;
    int dy = p.y - startpos.y;
    if (dx != 0 || dy != 0) dragEnded(dx, dy);
  }

  /*
   * Some methods for different mouse events that do nothing.
   */
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent evt) {}
  public void mouseClicked(MouseEvent evt) {}
  public void mouseMoved(MouseEvent evt) {}

  /**
   * A callback to tell that a drag has ended. Clients can
   * override this to handle the drop operation (eg. if
   * the panel has been dropped on top of another panel).
   * The default implementation does nothing.
   */
    protected void dragEnded(int dx, int dy) {}


  /**
   * Set the movability of the table panel. Movable panel can be
   * dragged with mouse. Allowed argument values are
   * <CODE>true</CODE>, the table is movable, or
   * <CODE>false</CODE>, the table is fixed.
   *
   * @param movable the movability (true or false) of table.
   */
  public void setMovable(boolean movable) {
    // Turning movability on twice registers this listener twice, and each drag would then be
    // applied twice.
    if (movable) {
      addMouseMotionListener(this);
      addMouseListener(this);
    } else {
      removeMouseMotionListener(this);
      removeMouseListener(this);
    }
    this.movable = movable;
  }

  /**
   * Returns the movability of this table. If the table was set
   * fixed, the method returs <CODE>false</CODE>. Otherwise
   * the method returns <CODE>true</CODE>.
   *
   * @return   <CODE> true, if table is movable </CODE><BR>
   *           <CODE> false, if table is fixed </CODE>
   */
  public boolean isMovable() {
    return movable;
    }

  /**
   * Sets the selection state of the component.
   */
  public void setSelected(boolean b) {
    selected = b;
  }

  /**
   * Returns the selection state of the component.
   */
  public boolean isSelected() {
    return selected;
  }

  // A method to get the center point of the panel.
  public Point getCenter() {
    Rectangle r = getBounds();
    // Integer division puts the center of an odd width toward the origin: width 15 at x 10 gives
    // 17.
    return new Point(r.x + r.width/2, r.y + r.height/2);
  }

  // A method to set the center point of the panel.
  public void setCenter(Point p) {
    Rectangle r = getBounds();
    setLocation(p.x - r.width/2, p.y - r.height/2);
  }

  /**
   * A convenience method that takes a point.
   */
  public void setLocation(Point p) {
    setLocation(p.x, p.y);
  }

  /**
   * Overrides the superclass method.
   * Just fires the state change event.
   */
  public void setLocation(int x, int y) {
    super.setLocation(x, y);
    // Every location change, including one made through setCenter or moved, notifies change
    // listeners such as an attached start point.
    fireStateChange();
  }

  /**
   * For the subclasses to implement if they have an associated model.
   */
  protected void update() {}

  /**
   * Observer implementation.
   * Wakes up the panel to adjust size and position when the
   * related model is changed.
   */
  public void update(Observable o, Object arg) {
    update();
    // update() runs first so that the limit check sees the new size and position.
    parent.checkLimits(this);
  }

  void updateAll() {
    update();
  }


    // Code to generate the popup menu.
    // Override the doPopup method to give users of this class
    // a way to have a popup menu on a movable panel
    private JPopupMenu popup;

    protected JPopupMenu doPopup(int x, int y) { return null; }

    protected void processMouseMotionEvent(MouseEvent evt) {
	// While a popup is open, motion events are swallowed so that the panel cannot be dragged
	// underneath it.
	if (popup != null && popup.isVisible()) return;
	popup = null;
	super.processMouseMotionEvent(evt);
    }

    protected void processMouseEvent(MouseEvent evt) {

	// A popup trigger that opens a menu is consumed here and never reaches the mouse listeners,
	// so it cannot start a press or release. One that opens none is an ordinary mouse event.
	if (evt.isPopupTrigger()) {
	    popup = doPopup(evt.getX(), evt.getY());
	    if (popup != null) return;
	} else
	if (popup != null && popup.isVisible()) return;

	super.processMouseEvent(evt);
    }


}
