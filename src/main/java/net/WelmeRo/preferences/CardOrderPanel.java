/*
 * Shows the five card colors as a row of 32-pixel images that the user reorders by dragging one
 * image onto another slot. The constructor parses the "interface.color-order" setting into order,
 * and saveOrder writes it back in the same format. paintComponent and mouseReleased use the same
 * shift rule, so the drag preview matches the committed result. During a drag, dragIndex holds the
 * slot where the press began and pressedIndex holds the slot under the pointer. Both are -1 when
 * idle.
 */
package net.WelmeRo.preferences;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.WelmeRo.game.Settings;

public final class CardOrderPanel extends JPanel
                                  implements MouseListener, MouseMotionListener {

    private Settings      settings;
    /**
     * Maps each slot to a color: order[slot] is an index into colorNames, images and cursors.
     */
    private int[]         order = new int[5];
    /**
     * Slot under the pointer while dragging, or -1 when no drag is in progress.
     */
    private int           pressedIndex = -1;
    /**
     * Slot where the drag started; it stays fixed from mousePressed until mouseReleased resets it
     * to -1.
     */
    private int           dragIndex = -1;

    private static final String[] colorNames = {
        "trump","spade","heart","club","diamond"
    };
    /**
     * Shared by every instance and reloaded by each construction through loadImages.
     */
    private static final Image[]  images = new Image[5];
    private static final Cursor[] cursors = new Cursor[5];
    private static Cursor         handCursor;
    
    private int cellWidth;
    private int leftInset;
    private int topInset;
    
    public CardOrderPanel(Settings settings, String prefix) {
        super();
        this.settings = settings;

        // Names may be separated by commas or spaces, and unknown names are skipped. Slots that no
        // name fills keep 0, the first entry of colorNames.
        StringTokenizer tokens = new StringTokenizer(
                settings.getProperty("interface.color-order"),", ");
        int index=0;
        while(tokens.hasMoreTokens()) {
            String colorName = tokens.nextToken();
            for(int i=0;i<5;i++) {
                if(colorNames[i].equals(colorName)) {
                    order[index] = i;
                    index++;
                    break;
                }
            }
        }
                
        // Must run before setCursor below, because loadImages is what assigns handCursor.
        loadImages(prefix);

        Border border = BorderFactory.createEtchedBorder();
        setBorder(border);
        Insets insets = border.getBorderInsets(this);
        
        cellWidth = 32;
        // The size is fixed at five cells plus the border insets; with 2-pixel insets on each side
        // this gives 164 by 36.
        int width = 5*cellWidth+insets.left+insets.right;
        int height = cellWidth+insets.top+insets.bottom;
        Dimension dimension = new Dimension(width,height);
        setMinimumSize(dimension);
        setMaximumSize(dimension);
        setPreferredSize(dimension);

        leftInset = insets.left;
        topInset = insets.top;

        addMouseListener(this);
        addMouseMotionListener(this);

        setCursor(handCursor);
    }

    public final void saveOrder() {
        // Produces the same comma-space format the constructor parses, so a saved order reads back
        // unchanged.
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<5;i++) {
            if(0 != i) sb.append(", ");
            sb.append(colorNames[order[i]]);
        }

        settings.setProperty("interface.color-order",sb.toString());
    }

    public final void paintComponent(Graphics g) {
        super.paintComponent(g);

        int index;
        for(int i=0;i<5;i++) {
            // the slot under the dragged card stays empty
            if(i == pressedIndex) {
                continue;
            }
            
            // cards between the start slot and the current slot move by one
            index = i;
            // When idle, both indexes are -1, so neither branch matches and each slot draws its
            // own color. Dragging from slot 1 to slot 3 draws slots 1 and 2 with the colors of
            // slots 2 and 3.
            if(i >= dragIndex && i < pressedIndex) {
                index++;
            } else if(i > pressedIndex && i <= dragIndex) {
                index--;
            }
            g.drawImage(images[order[index]],leftInset+i*cellWidth,topInset,this);
        }
    }

    public final void mouseClicked(MouseEvent event) {}
    public final void mouseEntered(MouseEvent event) {}
    public final void mouseExited(MouseEvent event) {}

    public final void mousePressed(MouseEvent event) {
        // The slot is the pointer x divided by the cell width, capped at the last slot; for
        // example, x=70 gives slot 2.
        pressedIndex = event.getX()/cellWidth;
        if(pressedIndex >= 5) {
            pressedIndex = 4;
        }
        dragIndex = pressedIndex;
        setCursor(cursors[order[pressedIndex]]);
        repaint();
    }

    public final void mouseReleased(MouseEvent event) {
        // Ignores a release that has no matching press.
        if(-1 != dragIndex) {
            int index;
            int[] newOrder = new int[5];
            for(int i=0;i<5;i++) {
                // The dragged color lands in the slot under the pointer, and the others shift as
                // in paintComponent. For example, order {0,1,2,3,4} dragged from slot 1 to slot 3
                // becomes {0,2,3,1,4}.
                if(i == pressedIndex) {
                    newOrder[i] = order[dragIndex];
                    continue;
                }
                
                index = i;
                if(i >= dragIndex && i < pressedIndex) {
                    index++;
                } else if(i > pressedIndex && i <= dragIndex) {
                    index--;
                }
                newOrder[i] = order[index];
            }
            order = newOrder;
            pressedIndex = -1;
            dragIndex = -1;
            setCursor(handCursor);
            
            repaint();
        }
    }

    public final void mouseDragged(MouseEvent event) {
        // The slot is clamped to 0..4, so dragging past either edge targets the end slot. The
        // panel repaints only when the target slot changes.
        int index = event.getX()/cellWidth;
        if(index < 0) {
            index = 0;
        } else if(index >= 5) {
            index = 4;
        }
        if(index != pressedIndex) {
            pressedIndex = index;
            repaint();
        }
    }
    
    public final void mouseMoved(MouseEvent e) {}

    private void loadImages(String prefix) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        
        // The hotspot is the center of the platform's preferred cursor size for a 32x32 request.
        Dimension size = toolkit.getBestCursorSize(32,32);
        Point hotspot = new Point(size.width/2, size.height/2);
        
        for(int i=0;i<5;i++) {
            String url = prefix + colorNames[i] + ".png";
            images[i] = toolkit.getImage(
                 getClass().getResource("/" + url));
            cursors[i] = toolkit.createCustomCursor(
                    images[i],hotspot,colorNames[i]);
        }

        // Picks the hand image by suffix: -16 when the best size for a 16x16 request is at most 16
        // wide, otherwise -32, plus -2 when cursors allow only two colors (for example,
        // cursorHandOk-32-2.png).
        String dimension = toolkit.getBestCursorSize(16,16).width <= 16 ?
                            "-16" : "-32";
        String colors = 2 == toolkit.getMaximumCursorColors() ? "-2" : "";
        handCursor = toolkit.createCustomCursor(
            toolkit.getImage(getClass().getResource(
                "/" + prefix + "cursorHandOk" + dimension + colors + ".png")),
            new Point(5,0), "hand");
    }
}
