/*
 * A small Swing marker for one corner of a polyline, sized by the diagram zoom and placed from its
 * CornerModel. Hovering marks the owning polyline as selected and enlarges the circle. Ending a
 * drag sends either a move or a corner removal to the diagram panel as a command.
 */
package zenrilin.gui;

import javax.swing.JPopupMenu;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import zenrilin.Command;
import zenrilin.CornerModel;
import zenrilin.CornerMoveCommand;
import zenrilin.RemoveCornerCommand;

class CornerPanel extends MovablePanel
{
    public static final int SIDELEN=10;
    public final static Color CORNER_COLOR=Color.blue;

    CornerModel model;
    PolyLine polyLine;
    boolean hilight=false;

    CornerModel getModel() { return(model); }

    CornerPanel(DiagramPanel diag, CornerModel model, PolyLine polyLine)
    {
        super(diag);
        this.polyLine=polyLine;
        this.model=model;
        setMovable(true);
        // Registers this panel with the model; die removes the registration.
        this.model.addObserver(this);
        setOpaque(true);
        update();
        addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent evt)
            {
                CornerPanel.this.polyLine.setSelected(true);
                hilight=true;
                repaint();
            }

            public void mouseExited(MouseEvent evt)
            {
                CornerPanel.this.polyLine.setSelected(false);
                hilight=false;
                repaint();
            }
        });
    }

    /**
     * Leaves the model null and adds no hover listener or observer.
     */
    CornerPanel(DiagramPanel diag, PolyLine polyLine)
    {
        super(diag);
        setOpaque(true);
        this.polyLine=polyLine;
    }

    public void paint(Graphics g)
    {
        g.setColor(CORNER_COLOR);
        // When not hovered, a half-size circle is drawn only if the diagram shows corners; when
        // hovered, the full-size outline is always drawn.
        if (!hilight) {
            if (parent.isCornersDrawn()) {
                int w=getWidth(), h=getHeight();
                g.drawOval(w/4, h/4, w/2, h/2);
            }
        }
        else g.drawOval(0, 0, getWidth()-1, getHeight()-1);
    }

    protected void update()
    {
        // Integer math: at zoom 150 the side is 10*150/100 = 15 pixels.
        int sideLen=SIDELEN*parent.getZoom()/100;
        setSize(sideLen, sideLen);
        setLocation(parent.toLocalCoordinates(model.getLocation()));
    }

    protected void dragEnded(int startX, int startY)
    {
        Command cmd;
        // The dropped center is tested against the neighbouring corner panels' bounds, so landing
        // on either neighbour deletes this corner instead of moving it.
        if (!polyLine.getPrevious(this).getBounds().contains(getCenter()) &&
            !polyLine.getNext(this).getBounds().contains(getCenter()))
        {
          // Sends the panel's top-left location, converted to model coordinates.
          cmd=new CornerMoveCommand(model, parent.toModelCoordinates
                                                       (getLocation()));
        } else {
          // Oops, we are dropping ourselves on the head of the previous
          //   or next corner, better remove ourselves alltogether.
          cmd=new RemoveCornerCommand(polyLine.getModel(), model);
        }
        parent.sendCommand(cmd);
    }

    protected JPopupMenu doPopup(int x, int y)
    {
        return(parent.showMenu(parent.getCornerMenu(polyLine,this),this,x,y));
    }

    public void die()
    {
        // Detaches from the diagram and the model, so the panel stops receiving model
        // notifications.
        parent.remove(this);
        this.model.deleteObserver(this);
    }
}
