/*
 * Provides an undecorated JDialog with a transparent window background as a base for HUD panels.
 * init installs a ShadowPane as the content pane; it fills a colour at a chosen opacity inside a
 * matte border, and later add calls are redirected into its centre panel. The window shape is set
 * to a plain or a 16-pixel-arc rounded rectangle at creation and again on each resize. Subclasses
 * change the look by overriding isRounded, getDialogBackground, getTransparency and
 * getBorderWidth.
 */
package com.selnolin.x3.gui.hud.common;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.MatteBorder;

public class HudDialog extends JDialog implements GlobalVariables {

	private boolean inited = false;
	
	private final JPanel centerPanel = new JPanel(new BorderLayout(0, 0));

	public HudDialog() {
		this(SelnolinApplication.getWindow());
	}
	
	public HudDialog(Window parent) {
		this(parent, "");
	}
	
	public HudDialog(Window parent, String title) {
		super(parent, title);
		init();
	}
	
	public HudDialog(JFrame parent, String title) {
		super(parent, title);
		init();
	}
	
	protected void init() {

        setUndecorated(true);
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        setBackground(new Color(0, 0, 0, 0));
        
        ShadowPane shadowPane = new ShadowPane();

        centerPanel.setOpaque(false);
        shadowPane.add(centerPanel, BorderLayout.CENTER);

        setContentPane(shadowPane);

        // Set only after the content pane is built. While this is false, add goes to JDialog
        // itself, so adds made during superclass construction reach the dialog and not
        // centerPanel.
        inited = true;
        
        updateRoundState();

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                updateRoundState();
            }
        });

	}

    public void updateRoundState() {
    	if (isRounded()) {
	        setShape(new RoundRectangle2D.Double(
	                0, 0, getWidth(), getHeight(), 16, 16));
    	} else {
	        setShape(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
    	}
    }
	
    protected boolean isRounded() {
    	return false;
    }
    
    @Override
    public void add(Component comp, Object constraint) {

        if (!inited) {
            super.add(comp, constraint);
        } else {
            centerPanel.add(comp, constraint);
        }
    	
    }
    
    protected boolean dragging = false;
    
    protected Point lastLocation = null;
    
    protected boolean canMove() {
    	return true;
    }

	protected void close() {
		setVisible(false);
    }
    
    protected boolean hasCloseButton() {
    	return true;
    }
    
    public class ShadowPane extends JPanel {

        public ShadowPane() {

            setLayout(new BorderLayout(0, 0));
            setOpaque(false);
            // These getters run inside the ShadowPane constructor, which init calls during
            // HudDialog construction. Subclass overrides therefore must not depend on subclass
            // fields that are set later.
            setBackground(getDialogBackground());
            // The border is painted at full opacity in the background colour, so when
            // getTransparency is below 1 the edge looks solid while the inner fill is translucent.
            setBorder(new MatteBorder(getBorderWidth(), getBorderWidth(), getBorderWidth(), getBorderWidth(), getDialogBackground()));
            
        }

        @Override
        protected void paintComponent(Graphics g) {

            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setPaint(getDialogBackground());
            // getTransparency is used as the alpha value: 1.0 fills solid, 0.5 lets half of what
            // is behind show through, and 0 draws no fill.
            g2d.setComposite(AlphaComposite.SrcOver.derive(getTransparency()));
            g2d.fillRect(0, 0, getWidth(), getHeight());
            g2d.dispose();

            super.paintComponent(g);
        }

    }
    
    public Color getDialogBackground() {
    	return Color.BLACK;
    }
    
    public float getTransparency() {
    	return 1.0f; 
    }
    
    public int getBorderWidth() {
    	return 3;
    }

    
}
