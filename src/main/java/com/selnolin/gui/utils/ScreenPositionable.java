/*
 * Contract for windows that can be placed on screen by their bounds, by their screen location or
 * by another component, and returned to a default position. They can also be scaled when screen
 * resolutions differ, keeping their initial size for reference.
 */
package com.selnolin.gui.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Several methods share signatures with java.awt.Component and Window methods, so a Window
 * subclass meets them through inheritance, leaving position, isScaled and getInitDimension to
 * implement.
 */
public interface ScreenPositionable 
{
	/**
     * Gets the bounding rectangle of a component with its position relative to
     * the screen coordinate system origin.
     * @return Bounding box containing the component's upper-left corner and the
     * width and height of this component
     */
	public Rectangle getBounds();
	
	/**
     * Gets the component location, in the screen's coordinate space.
     * @return The component's location on the screen
     */
	public Point getLocationOnScreen();
	
	/**
	 * Place the component on the screen with regard to the given <tt>comp</tt>
	 * @param comp the component according to which the component will be placed
	 */
	public void setLocationRelativeTo(Component comp);
	
	/**
     * Relocates the component to the default position.
     */
	public void position();
	
	/**
     * Indicates whether the component should be resized in the case of
     * incompatibility between screen resolutions.
     * @return boolean indicating whether the screen resolution will influence
     * the component.
     */
	public boolean isScaled();
	
	/**
     * Gets the dimensions of the component.
     * @return Original dimensions defined at the beginning of the instantiation
     * ({@link java.awt.Dimension})
     */
	public Dimension getInitDimension();
	
    /**
     * Similar {@link setVisible(boolean)}
     * @return the hierarchy visibility state
     */
	public boolean isShowing();
}
